/*
 * Lets the user view a link recipient and change that user's permission on a shared link. The user
 * and link objects arrive as native pointers in the arguments, or in the saved state after
 * recreation, and ownership is released again on each save. The radio group and view switcher keep
 * the selected permission in sync, and Done sends an update only if the selection differs from the
 * permission loaded at creation. A thumbnail is requested as the view is built and faded in when
 * ThumbnailCallback delivers it.
 */
package com.torrinor.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.AnimUtils;
import com.cyroza.common.util.LogUtils;
import com.cyroza.common.widgets.CUDARadioGroup;
import com.cyroza.common.widgets.SelectionListener;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.LinkRecipient;
import com.torrinor.copyswig.LinkRecipientVector;
import com.torrinor.copyswig.ThumbnailInfo;
import com.torrinor.copyswig.UpdateLinkParam;
import com.torrinor.copyswig.YCloudApi;
import com.torrinor.core.CloudObjService;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.CloudObjCollectionUtils;
import com.torrinor.menu.ThumbnailHelper;
import com.torrinor.widgets.ExtensionImageView;

import java.util.Locale;

public class UserPermissionDialog extends DialogFragment implements View.OnClickListener, View.OnTouchListener, SelectionListener {
    private static final String KEY_USER_POINTER = "com.torrinor.dialogs.UserDialogFragment.KEY_USER_POINTER";
    /**
     * Pointer keys are only ever written and read through these constants, so their exact text
     * must stay the same in both places.
     */
    private static final String KEY_LINK_POINTER = "com.torrinor.dialogs.UserDialogFramgment.KEY_LINK_POINTER";
    ExtensionImageView image;
    PermissionListener listener;
    private View emailPanel;
    private View header;
    /**
     * Vertical offset recorded by onTouch at the start of a drag, reset to -1 when the drag ends.
     */
    private float dragStartY = -1;
    /**
     * Index of the permission held when the dialog was created; changePermission compares the
     * final selection against it.
     */
    private int currentPermissionIndex;
    private CloudObj userObj;
    private CloudObj linkObj;
    private CloudObjService service;
    /**
     * Radio positions map to these values in order: 0 read, 1 sync, 2 admin, matching
     * permissionLabels.
     */
    private YCloudApi.LinkPermission[] permissionValues = new YCloudApi.LinkPermission[]{
            YCloudApi.LinkPermission.LINKPERM_READ,
            YCloudApi.LinkPermission.LINKPERM_SYNC,
            YCloudApi.LinkPermission.LINKPERM_ADMIN
    };
    private String[] permissionLabels;
    TextView emailView;
    private String displayName;
    private String email;
    /**
     * Currently selected permission, updated by onSelected and sent by Done.
     */
    private YCloudApi.LinkPermission permission;

    CUDARadioGroup permissionGroup;
    ViewSwitcher permissionSwitcher;
    Button doneButton;

    public static UserPermissionDialog newInstance(CloudObj cloudObj, CloudObj linkCloudObj, PermissionListener listener) {
        Bundle bundle = new Bundle();
        // Both objects give up their native pointers to the bundle, so only the copies rebuilt in
        // onCreate own them.
        bundle.putLong(KEY_USER_POINTER, cloudObj.getCptrAndReleaseOwnership());
        bundle.putLong(KEY_LINK_POINTER, linkCloudObj.getCptrAndReleaseOwnership());
        UserPermissionDialog dialog = new UserPermissionDialog();
        dialog.listener = listener;
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // First creation reads the pointers from the arguments; recreation reads the ones written
        // by onSaveInstanceState; a missing key yields -1.
        if (savedInstance == null) {
            this.userObj = CloudObj.createFromPtr(getArguments().getLong(KEY_USER_POINTER, -1L));
            this.linkObj = CloudObj.createFromPtr(getArguments().getLong(KEY_LINK_POINTER, -1L));
        } else {
            this.userObj = CloudObj.createFromPtr(savedInstance.getLong(KEY_USER_POINTER, -1L));
            this.linkObj = CloudObj.createFromPtr(savedInstance.getLong(KEY_LINK_POINTER, -1L));
        }
        displayName = userObj.GetDisplayName();
        email = userObj.GetUser().getEmail();
        permission = userObj.GetUser().getPermission();
        // An unlisted permission maps to index 0, the read position.
        currentPermissionIndex = indexOfPermission(permission);

        // Retaining the instance keeps the rebuilt objects and selection across configuration
        // changes.
        setRetainInstance(true);
        permissionLabels = new String[]{getString(R.string.permission_read), getString(R.string.permission_sync), getString(R.string.permission_manage)};
        setStyle(STYLE_NO_TITLE, 0);
        service = CopyApplication.getApiSession();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.dialog_user, container, false);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        image = (ExtensionImageView) view.findViewById(R.id.user_dialog_image);
        header = view.findViewById(R.id.user_dialog_header);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(displayName);

        emailPanel = view.findViewById(R.id.email_panel);

        emailView = (TextView) view.findViewById(R.id.user_dialog_email);
        emailView.setText(email.toUpperCase(Locale.getDefault()));

        permissionSwitcher = (ViewSwitcher) view.findViewById(R.id.permission_display);
        permissionSwitcher.setInAnimation(getActivity(), R.anim.anim_in_top);
        permissionSwitcher.setOutAnimation(getActivity(), R.anim.anim_out_bottom);

        permissionGroup = (CUDARadioGroup) view.findViewById(R.id.permissions_radio_group);
        doneButton = (Button) view.findViewById(R.id.done);

        // Shows the default image at once, replaced if the thumbnail request returns one.
        loadThumbnail(null);
        service.getLatestThumbnail(userObj, 1024L, new ThumbnailCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        doneButton.setOnClickListener(this);
        permissionGroup.setCallbacks(this);
        // Restores the radio check and the visible label from the current selection on every
        // resume.
        int index = indexOfPermission(permission);
        permissionGroup.setChecked(index);
        TextView tv = ((TextView) permissionSwitcher.getChildAt(permissionSwitcher.getDisplayedChild()));
        tv.setText(permissionLabels[index]);
    }

    @Override
    public void onPause() {
        // Listeners are removed while paused so no clicks or selections reach the dialog then.
        doneButton.setOnClickListener(null);
        permissionGroup.setCallbacks(null);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Releases ownership again into the saved state so the next onCreate can rebuild both
        // objects.
        outState.putLong(KEY_USER_POINTER, userObj.getCptrAndReleaseOwnership());
        outState.putLong(KEY_LINK_POINTER, linkObj.getCptrAndReleaseOwnership());
        super.onSaveInstanceState(outState);
    }

    private int indexOfPermission(YCloudApi.LinkPermission permission) {
        for (int i = 0; i < permissionValues.length; ++i) {
            if (permission.equals(permissionValues[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done:
                // Sends the selected permission, not the one held when the dialog opened.
                changePermission(this.permission);
                AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_file_action, R.string.action_change_link_permissions);
                break;
        }
    }

    private void changePermission(YCloudApi.LinkPermission newPermission) {
        // An unchanged selection just closes the dialog without a server request.
        if (this.currentPermissionIndex == indexOfPermission(newPermission)) {
            dismiss();
            return;
        }
        LinkRecipient recipient = userObj.GetUser();
        // Edits the recipient taken from the user object, then sends it as the only recipient in
        // the update.
        recipient.setPermission(newPermission);

        UpdateLinkParam linkParam = new UpdateLinkParam();
        LinkRecipientVector recipientVector = new LinkRecipientVector();
        recipientVector.add(recipient);
        linkParam.SetRecipients(recipientVector);
        ProgressHudDialog progressHudDialog = ProgressHudDialog.newInstance("Updating permisions", R.color.accentColor);

        // LinkUpdateCallback closes the progress HUD and this dialog once the update starts.
        service.updateLink(CloudObjCollectionUtils.toCollection(linkObj), linkParam, new LinkUpdateCallback(this, progressHudDialog));
        progressHudDialog.show(getFragmentManager(), "permprog");
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float panelCenter = emailPanel.getTop() - emailPanel.getHeight() / 2;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtils.debug("Down");
            float bottom = emailPanel.getBottom();
            // The start offset is the panel height minus the touch position, and later moves place
            // the panel at the touch position minus it.
            float y = emailPanel.getHeight() - motionEvent.getY();
            LogUtils.debug("Relative touch point: " + y);
            dragStartY = y;

            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves the panel to follow the finger for the length of the drag.
            emailPanel.setY(motionEvent.getY() - this.dragStartY);
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            LogUtils.debug("pointer released at " + motionEvent.getRawY());
            LogUtils.debug((header.getBottom() - motionEvent.getRawY()) + " from email point");
            dragStartY = -1;
            return true;
        }
        return false;
    }

    void loadThumbnail(ThumbnailInfo thumb) {
        try {
            // Starts fully transparent so the fade-in animation below reveals the new image.
            image.setAlpha(0.0F);
            if (thumb != null) {
                image.setImageBitmap(ThumbnailHelper.decodeThumbnailInfoOrNull(thumb));
            } else {
                image.setImageDrawable(getResources().getDrawable(R.drawable.img_user_def));
            }
            int length = getResources().getInteger(R.integer.cuda_animation_length_long);
            AnimUtils.animateViewWithDuration(image, R.animator.fade_in, length);
        } catch (IllegalStateException e) {
            // Thrown when the fragment is no longer attached.
        }
    }

    @Override
    public void onSelected(int chosenIndex) {
        // The label goes into the hidden view first, so showNext animates to the new text;
        // choosing 2, for example, shows the manage label and selects LINKPERM_ADMIN.
        TextView tv = (TextView) permissionSwitcher.getNextView();
        tv.setText(permissionLabels[chosenIndex]);

        permissionSwitcher.showNext();
        this.permission = permissionValues[chosenIndex];
    }
}
