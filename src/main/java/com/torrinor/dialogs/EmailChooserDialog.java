/*
 * Dialog for sharing objects privately by email. The user types comma-separated addresses and
 * picks a permission level from a radio group. On Done the addresses become recipients, and a
 * private link task is created or updated and queued on the upload session. A contact
 * auto-complete adapter helps with typing. The make-public button closes this dialog and reports
 * false to the listener. The private page of the base layout is always shown, because isPublic()
 * returns false.
 */
package com.torrinor.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.ConnectivityHelper;
import com.cyroza.common.util.LogUtils;
import com.cyroza.common.util.ToastUtils;
import com.cyroza.common.widgets.CUDARadioGroup;
import com.cyroza.common.widgets.SelectionListener;
import com.torrinor.R;
import com.torrinor.activities.CopyActivity;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.copyswig.LinkObjTask;
import com.torrinor.copyswig.LinkRecipient;
import com.torrinor.copyswig.LinkRecipientVector;
import com.torrinor.copyswig.YCloudApi;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.CloudObjCollectionUtils;
import com.torrinor.menu.ContactsHelper;

import java.util.ArrayList;

public class EmailChooserDialog extends BaseActivity implements SelectionListener {

    private CUDARadioGroup permissionsGroup;

    /**
     * Level last chosen in the radio group, starting at read. It feeds only the analytics event;
     * parseRecipients reads the group again itself.
     */
    private YCloudApi.LinkPermission permission;

    private ViewSwitcher permissionSwitcher;

    /**
     * Packs the objects as pointer values under the paths key that the base onCreate reads; the
     * flags default to 0.
     */
    public static EmailChooserDialog newInstance(CloudObjCollection objects) {
        EmailChooserDialog fragment = new EmailChooserDialog();
        Bundle args = new Bundle();
        args.putLongArray("com.torrinor.dialogs.ShareDialogPublic.KEY_PATHS", CloudObjCollectionUtils.toPointers(objects));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the option bits to the arguments built above; bit 0 turns the link request into an
     * update.
     */
    public static EmailChooserDialog newInstance(CloudObjCollection objects, int flags) {
        EmailChooserDialog fragment = newInstance(objects);
        Bundle args = fragment.getArguments();
        if(args != null) {
            args.putInt("com.torrinor.dialogs.ShareDialogPublic.KEY_FLAGS", flags);
        }
        return fragment;
    }

    private MultiAutoCompleteTextView recipientsInput;

    private View makePublicButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View currentView = super.currentView();

        // Reset to read each time the view is built.
        permission = YCloudApi.LinkPermission.LINKPERM_READ;
        makePublicButton = currentView.findViewById(R.id.make_public_button);

        ((CopyActivity)getActivity()).requestPermission(android.Manifest.permission.READ_CONTACTS, 
                114, 
                null);

        contactAdapter = new ContactAutoCompleteAdapter(this, getActivity());

        recipientsInput = (MultiAutoCompleteTextView) currentView.findViewById(R.id.dialog_share_email_recipients);
        // The comma tokenizer lets each address between commas be completed on its own, matching
        // the comma split in parseRecipients.
        recipientsInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());	
        recipientsInput.setAdapter(contactAdapter);
        recipientsInput.setOnKeyListener(new EnterKeyListener(this));
        permissionsGroup = (CUDARadioGroup)currentView.findViewById(R.id.permissions_radio_group);
        permissionSwitcher = (ViewSwitcher)currentView.findViewById(R.id.permission_display);
        // When onSelected calls showNext, new permission labels slide in from the top and the old
        // ones leave at the bottom.
        permissionSwitcher.setInAnimation(getActivity(), R.anim.anim_in_top);
        permissionSwitcher.setOutAnimation(getActivity(), R.anim.anim_out_bottom);

        // An unverified account only gets a warning toast; the dialog stays usable.
        if(CopyApplication.getUserInfo() != null) {
            if(!CopyApplication.getUserInfo().getQualified()) {
                ToastUtils.showToastResource(R.string.email_not_verified);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        makePublicButton.setOnClickListener(this);	
        permissionsGroup.setCallbacks(this);
    }

    @Override
    public void onPause() {
        // The adapter is closed before the listeners are detached. The null check covers a pause
        // that comes before onViewCreated assigned it.
        if(contactAdapter != null) {
            contactAdapter.close();	
        }
        makePublicButton.setOnClickListener(null);
        permissionsGroup.setCallbacks(null);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private ContactAutoCompleteAdapter contactAdapter;

    /**
     * Looks up addresses matching the typed text in the company, shared-to and shared-from groups.
     * Any exception is printed and an empty list is returned, so a failed lookup simply shows no
     * suggestions.
     */
    final ArrayList fetchContacts(String constraint) {
        ArrayList contacts = new ArrayList<>();
        try {
            LogUtils.debug("listing contacts with filter " + constraint);
            contacts.addAll(ContactsHelper.findContactAddresses(new String[] {
                    "company",
                    "shared_to",
                    "shared_from"
            }, constraint, true, false, 0));
        } catch(Exception e) {
            e.printStackTrace();
        }
        return contacts;
    }

    @Override
    protected boolean isPublic() {
        return false;
    }	

    @Override
    protected void submit() {
        // When offline the dialog closes at once, without parsing or queueing.
        if(!ConnectivityHelper.isOnline()) {
            ToastUtils.showToastResource(R.string.no_internet);
            dismiss();
            return;
        }
        LinkRecipientVector vector = null;
        try {
            vector = parseRecipients(recipientsInput.getText().toString());	
        } catch (MessageException exception) {
            ToastUtils.showToast(exception.getMessage());
            return;
        }
        ProgressHudDialog hud = ProgressHudDialog.newInstance(isUpdate() ? getString(R.string.updating_link) : getString(R.string.creating_link),  R.color.accentColor);
        // true asks for a private link that carries the parsed recipients.
        LinkObjTask task = buildLinkTask(true, vector);
        try {
            // The HUD is shown only after the task was accepted. If submit throws CopyException,
            // the HUD is never shown and the error text is toasted.
            CopyApplication.getUploadSession().submit(task, new SendLinkTask(this, task, task, hud));	
            hud.show(getFragmentManager(), "prog");
            AnalyticsTracker.getInstance().trackResourceEvent(R.string.category_file_action, R.string.action_send_link, permission.toString(), vector.size());
        } catch (CopyException e) {
            LogUtils.error(e.getMessage());
            ToastUtils.showToast(e.getMessage());
        }		
    }

    /**
     * Turns the input into recipients that all share one permission, read from the radio group.
     * Index 0 maps to read, 1 to sync and 2 to admin; any other index keeps read.
     */
    private LinkRecipientVector parseRecipients(String input) throws MessageException {
        if(input == null || input.length() == 0) {
            throw new MessageException(this, getString(R.string.must_enter_one));
        }
        LinkRecipientVector vector = new LinkRecipientVector();
        YCloudApi.LinkPermission permission = YCloudApi.LinkPermission.LINKPERM_READ;
        switch(permissionsGroup.getCheckedIndex()) {	
        case 0:
            permission = YCloudApi.LinkPermission.LINKPERM_READ;
            break;
        case 1:
            permission = YCloudApi.LinkPermission.LINKPERM_SYNC;
            break;
        case 2:
            permission = YCloudApi.LinkPermission.LINKPERM_ADMIN;
            break;
        }
        String[] split = input.split(",");
        for(String recipient : split) {
            recipient = recipient.replace(" ", "");	
            if(!recipient.equals("")) {
                if(ClipboardUtils.isValidEmail(recipient)) {
                    LinkRecipient rec = new LinkRecipient();
                    rec.setPermission(permission);
                    rec.setEmail(recipient);
                    vector.add(rec);
                } else {
                    // One invalid address rejects the whole input; no partial vector is returned.
                    throw new MessageException(this, getString(R.string.invalid_email));
                }
            }
        }
        return vector;
    }

    @Override
    public void onClick(View v) {
        // The base handles the Done button; this adds the make-public button.
        super.onClick(v);
        switch(v.getId()) {
        case R.id.make_public_button:
            dismiss();
            // The listener gets false here, while the public dialog's email button sends true.
            listener.onResult(false);
            break;
        }
    }

    @Override
    public void onSelected(int newValue) {
        // Writing into the hidden view and then calling showNext animates the new label in,
        // instead of changing the visible one in place.
        TextView next = (TextView)permissionSwitcher.getNextView();
        switch(newValue) {
        case 0:
            next.setText(getString(R.string.permission_read));
            permission = YCloudApi.LinkPermission.LINKPERM_READ;
            break;
        case 1:
            next.setText(getString(R.string.permission_sync));
            permission = YCloudApi.LinkPermission.LINKPERM_SYNC;
            break;
        case 2:
            next.setText(getString(R.string.permission_manage));
            permission = YCloudApi.LinkPermission.LINKPERM_ADMIN;
            break;
        }
        permissionSwitcher.showNext();	
    }

}
