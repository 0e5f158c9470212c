/*
 * Handles the name entered for shared text. A valid name writes the text under that name, adds the
 * returned path to the activity's selected paths and starts the upload. An invalid name runs
 * handleIntent again with the stored intent and shows a toast; cancelling the dialog closes the
 * activity.
 */
package com.torrinor.activities;

import android.content.Intent;
import android.os.Bundle;

import com.torrinor.R;
import com.torrinor.dialogs.InputDialogListener;
import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.ToastUtils;

/**
 * Callback from dialog
 */
class NewItemNameCallback implements InputDialogListener {
    final DataUploadActivity activity;
    final Intent intent;

    NewItemNameCallback(DataUploadActivity dataUploadActivity,
        Intent intent) {
        this.activity = dataUploadActivity;
        this.intent = intent;
    }

    @Override
    public void onConfirmed(Bundle args) {
        String name = args.getString("com.torrinor.dialogs.InputDialog.INPUT_DATA");
        if (ClipboardUtils.isValidFileName(name)) {
            activity.selectedPaths.add(activity.writeSharedText(name));
            activity.uploadSelected();
        } else {
            activity.handleIntent(intent);
            ToastUtils.showToastResource(R.string.file_not_valid);
        }
    }

    @Override
    public void onCancelled() {
        activity.finish();
    }
}
