/*
 * Once a cloud object is chosen in the file chooser, closes the chooser and shows a blocking
 * download dialog for that object. The dialog reports back to TransferResultListener, which
 * reaches the upload activity through this listener's activity field.
 */
package com.torrinor.activities;

import com.torrinor.browser.FileChooserFragment;
import com.torrinor.browser.FileChooserListener;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.dialogs.BlockingDownloadDialog;

/**
 * Starts transfer
 */
class TransferStartListener implements FileChooserListener {
    final DataUploadActivity activity;
    final FileChooserFragment progressDialog;

    TransferStartListener(DataUploadActivity dataUploadActivity,
        FileChooserFragment progressHud) {
        activity = dataUploadActivity;
        progressDialog = progressHud;
    }

    @Override
    public void onChosen(CloudObj cloudObj) {
        if (progressDialog != null) progressDialog.dismiss();

        BlockingDownloadDialog progressFragment =
            BlockingDownloadDialog.newInstance(cloudObj);
        progressFragment.setListener(new TransferResultListener(this));
        progressFragment.show(activity.getFragmentManager(), "progress");
    }
}
