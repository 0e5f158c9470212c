/*
 * Positive-button handler for FolderChooserDialog: passes every location to the store's
 * updateLocation, starts the photo backup service, then dismisses the chooser, ignoring any
 * exception from the dismiss.
 */
package com.torrinor.dialogs;

import android.view.View;

import com.torrinor.core.CopyApplication;
import com.torrinor.photocopy.WatchedLocation;

import java.util.ArrayList;

class SelectAllClickListener implements View.OnClickListener {
    final FolderChooserDialog dialog;

    SelectAllClickListener(FolderChooserDialog owner) {
        dialog = owner;
    }

    @Override
    public void onClick(View v) {
        for (WatchedLocation w : (ArrayList<WatchedLocation>) dialog.items) {
            dialog.store.updateLocation(w);
        }
        CopyApplication.startPhotoBackupService();
        try {
            dialog.getDialog().dismiss();
        } catch (Exception ex) {
            // gulp
        }
    }
}
