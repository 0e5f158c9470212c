/*
 * Public sharing dialog. It lists installed apps that accept plain-text ACTION_SEND in a grid,
 * then either hands a newly created or updated public link to the chosen app or copies it to the
 * clipboard. Link tasks are queued on the upload session with a LinkTaskCallback, whose copyLink
 * flag decides whether the finished URL is copied or shared. In referral mode no objects are
 * loaded, and the user's referral URL is shared or copied directly. The email button closes this
 * dialog and reports true to the listener.
 */
package com.torrinor.dialogs;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.ConnectivityHelper;
import com.cyroza.common.util.LogUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.copyswig.LinkObjTask;
import com.torrinor.copyswig.LinkRecipientVector;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.CloudObjCollectionUtils;

public class IntentChooserDialog extends BaseActivity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {

    private Intent shareIntent;

    public static IntentChooserDialog newInstance(CloudObjCollection objects) {
        IntentChooserDialog fragment = new IntentChooserDialog();
        Bundle args = new Bundle();
        args.putLongArray("com.torrinor.dialogs.ShareDialogPublic.KEY_PATHS", CloudObjCollectionUtils.toPointers(objects));
        fragment.setArguments(args);
        return fragment;
    }

    public static IntentChooserDialog newInstance(CloudObjCollection objects, int flags) {
        IntentChooserDialog fragment = newInstance(objects);
        Bundle args = fragment.getArguments();
        if(args != null) {
            args.putInt("com.torrinor.dialogs.ShareDialogPublic.KEY_FLAGS", flags);
        }
        return fragment;
    }

    /**
     * Sets only the referral key, so no objects are passed and the base leaves objects null.
     */
    public static IntentChooserDialog newReferralInstance() {
        IntentChooserDialog fragment = new IntentChooserDialog();
        Bundle args = new Bundle();
        args.putBoolean("com.torrinor.dialogs.ShareDialogPublic.KEY_REF", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base intent must exist before onViewCreated, because ShareTargetAdapter queries
        // targets with it.
        initIntent();

        if(savedInstanceState == null) {
            referral = getArguments().getBoolean("com.torrinor.dialogs.ShareDialogPublic.KEY_REF", false);
        } else {
            referral = savedInstanceState.getBoolean("com.torrinor.dialogs.ShareDialogPublic.KEY_REF", false);
        }

        // The URL stays null when no user info is loaded.
        if(referral && CopyApplication.getUserInfo() != null) {
            referralUrl = CopyApplication.getUserInfo().getReferralUrl();
        }
    }

    private View copyButton, emailButton;

    private GridView gridView;

    private String referralUrl;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View currentView = super.currentView();
        gridView = (GridView)currentView.findViewById(R.id.dialog_share_public_gridView);
        copyButton = currentView.findViewById(R.id.dialog_share_intent_copy_btn);

        // With bit 0 set, the grid and copy button are hidden and targetAdapter stays null.
        if(isFlagSet()) {
            gridView.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
        } else {
            targetAdapter = new ShareTargetAdapter(shareIntent, getActivity());
            gridView.setAdapter(targetAdapter);
        }

        emailButton = currentView.findViewById(R.id.dialog_share_intent_email_btn);
        // The referral test comes first because objects is null in referral mode. Email is offered
        // only for a single object: with more, the button and its divider are hidden. In referral
        // mode only the button is hidden.
        if(!referral && objects.Size() > 1) {
            emailButton.setVisibility(View.GONE);
            currentView.findViewById(R.id.dialog_share_intent_div_2).setVisibility(View.GONE);
        }
        if(referral) {
            emailButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        copyButton.setOnClickListener(this);	
        emailButton.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onPause() {
        copyButton.setOnClickListener(null);	
        emailButton.setOnClickListener(null);
        gridView.setOnItemClickListener(null);
        super.onPause();
    }

    @Override
    protected boolean isPublic() {
        return true;
    }

    private ShareTargetAdapter targetAdapter;

    /**
     * Done only closes the dialog; links are made through the grid or the copy button.
     */
    @Override
    protected void submit() {
        dismiss();
    }

    private void initIntent() {
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
    }

    /**
     * Builds an explicit intent aimed at the chosen activity, with the new-task flag set. It
     * replaces the base intent that was used for the query.
     */
    private Intent buildShareIntent(ResolveInfo resolveInfo) {
        Intent intent = new Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
                resolveInfo.activityInfo.name));
        return intent;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ResolveInfo info = (ResolveInfo)targetAdapter.getItem(position);
        // shareLink later adds the text extra to this intent.
        shareIntent = buildShareIntent(info);
        if(referral) {
            shareLink(referralUrl);
        } else {
            // false makes the finished task share the URL through the chosen app and then close
            // the dialog.
            createLink(false);
        }

        AnalyticsTracker.getInstance().trackResourceEvent(R.string.category_file_action, R.string.action_share_link, info.resolvePackageName, 1L);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
        case R.id.dialog_share_intent_copy_btn:
            AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_file_action, R.string.action_copy_link);
            if(referral) {
                copyLink(referralUrl);
            } else {
                // An existing single link is looked up and copied instead of making another one.
                if(isSingleLink()) {
                    fetchAndCopyLink();
                } else {
                    // true makes the finished task copy the URL and leave the dialog open.
                    createLink(true);	
                }
            }
            break;
        case R.id.dialog_share_intent_email_btn:
            dismiss();
            listener.onResult(true);
            break;
        }
    }

    private void fetchAndCopyLink() {
        CopyApplication.getApiSession().findLinkByFilePaths(objects, new LinkCallback(this));
    }

    private void createLink(boolean copyLink) {
        if(!ConnectivityHelper.isOnline()) {
            ToastUtils.showToastResource(R.string.no_internet);
            dismiss();
        } else {
            // false asks for a public link, and the empty vector adds no recipients.
            LinkObjTask task = buildLinkTask(false, new LinkRecipientVector());
            // This runs after buildLinkTask, so it reflects the resolved objects.
            LogUtils.debug(isUpdate() ? "update" : "create");
            ProgressHudDialog hud = ProgressHudDialog.newInstance(isUpdate() ? getString(R.string.updating_link) : getString(R.string.creating_link), R.color.accentColor);
            try {
                CopyApplication.getUploadSession().submit(task, new LinkTaskCallback(this, task, task, hud, copyLink));
                hud.show(getFragmentManager(), "prog");
            } catch (CopyException e) {
                LogUtils.error(e.getMessage());
                ToastUtils.showToast(e.getMessage());
            }
        }
    }

    public void shareLink(String link) {
        // In referral mode the passed link is ignored. The text becomes the referral message, a
        // space, then the referral URL.
        if(referral) {
            link = getString(R.string.referral_text) + " " + referralUrl;
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        getActivity().startActivity(shareIntent);
    }

    /**
     * Package-visible so that LinkCallback and LinkReadyRunnable can call it.
     */
    final void copyLink(String link) {
    	ClipboardUtils.copyToClipboard(CopyApplication.getAppContext(), link, getString(R.string.copylink));
        ToastUtils.showToastResource(R.string.linkcopiedtoclipboard);
    }

}
