/*
 * Shows a blocking progress HUD while one cloud object is opened for download, reporting percent
 * progress until the transfer completes. The factory hands the object's native pointer to the
 * fragment arguments, and onCreate rebuilds the object from them. Each onResume asks for storage
 * permission and starts a download; each onPause and cancel tears it down. Model updates go from
 * DownloadModelCallback to TransactionRunnable on the UI thread, which drives progress and
 * dismissal through the shared objModel, cloudObj and listener fields.
 */
package com.torrinor.dialogs;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.LogUtils;
import com.torrinor.R;
import com.torrinor.activities.CopyActivity;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.copyswig.YCloudObjModelCallback;
import com.torrinor.copyswig.YTransferDb;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.CloudObjCollectionUtils;

public class BlockingDownloadDialog extends ProgressHudDialog {
    /**
     * Bundle key for the native pointer of the target object, written in newInstance and read back
     * in onCreate.
     */
    private static final String ARG_POINTER = "com.torrinor.BlockingDownloadDialog.arg_pointer";
    YCloudObjModel objModel;
    CloudObj cloudObj;
    /**
     * Non-null only between startDownload and cancelDownload, so it marks whether objModel is
     * open.
     */
    private YCloudObjModelCallback modelCallback;
    ObjectListener listener;

    public static BlockingDownloadDialog newInstance(CloudObj target) {
        // Caption is the localized opening text, a space, then the target's display name.
        String prefix = CopyApplication.getAppContext().getResources().getString(R.string.opening);
        String message = prefix + " " + target.GetDisplayName();

        BlockingDownloadDialog dialog = new BlockingDownloadDialog();
        Bundle bundle = new Bundle();
        // These two keys set the caption and determinate mode of the ProgressHudDialog base.
        bundle.putString("com.cuda.floatingprogress.caption", message);
        bundle.putBoolean("com.cuda.floatinprogress.indeterminate", false);
        // The target gives up ownership of its native pointer, so only the CloudObj rebuilt in
        // onCreate owns it afterwards.
        bundle.putLong(ARG_POINTER, target.getCptrAndReleaseOwnership());
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(ObjectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.cloudObj = CloudObj.createFromPtr(getArguments().getLong(ARG_POINTER));
        }
        // A search-view object is swapped for the root object loaded from its linked path.
        if (cloudObj.IsViewSearch()) {
            cloudObj = CloudObjChecks.loadRootObj(cloudObj.GetLinkedPath().AsNativePath());
        }
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        CopyActivity activity = (CopyActivity) getActivity();
        // The download starts only if the permission check returns true; otherwise the dialog
        // closes at once.
        if (activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 116, null)) {

            startDownload();
        } else {
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        LogUtils.debug("OnCancel");

        // A transfer still short of COMPLETE is cancelled in the API session before the model is
        // closed.
        if (cloudObj.IsTransfer() && cloudObj.GetTransfer().getState() != YTransferDb.STATE.COMPLETE) {
            CopyApplication.getApiSession().cancelTransfer(CloudObjCollectionUtils.toCollection(cloudObj));
        }
        cancelDownload();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelDownload();
    }

    private void startDownload() {
        objModel = CopyApplication.getApiSession().pushModel(0L, cloudObj);
        // Limits the model to the root object, which TransactionRunnable reads after each commit.
        objModel.SetRootOnly(true);
        modelCallback = new DownloadModelCallback(this);
        try {
            modelCallback.Register(objModel);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        CopyApplication.getApiSession().openFile(cloudObj, null);
        setCancelable(true);
        // Progress is a percentage, matching the 0 to 100 values that TransactionRunnable
        // computes.
        setMax(100);
    }

    final void cancelDownload() {
        LogUtils.debug("Cancelling download: " + cloudObj.GetDisplayName());

        // Closes the model only if startDownload ran, so repeated calls, from onPause and then
        // onCancel, close it just once.
        if (modelCallback != null) {
            objModel.Close();
        }
        modelCallback = null;
        // Clearing the listener stops any later onObjectChanged call for this download.
        listener = null;
    }
}
