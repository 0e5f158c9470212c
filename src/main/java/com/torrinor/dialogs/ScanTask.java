/*
 * Waits on a background thread, checking PhotoBackupService.isScanComplete every 250 ms; an
 * interrupt is ignored and the wait goes on. Back on the main thread, it reloads the dialog's
 * items from the store, refreshes the adapter and the toggle label, and dismisses the progress
 * HUD, ignoring any exception from that dismiss.
 */
package com.torrinor.dialogs;

import android.os.AsyncTask;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.torrinor.services.PhotoBackupService;

class ScanTask extends AsyncTask<Void, Void, Void> {
    final FolderChooserDialog dialog;
    final ProgressHudDialog progress;

    ScanTask(FolderChooserDialog dlg, ProgressHudDialog prog) {
        dialog = dlg;
        progress = prog;
    }

    @Override
    protected Void doInBackground(Void... args) {
        // wait until the media scan has finished
        while (!PhotoBackupService.isScanComplete()) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        dialog.items = dialog.store.getLocations();
        dialog.adapter.notifyDataSetChanged();
        dialog.updateSelectAllLabel();
        try {
            progress.dismiss();
        } catch (Exception ex) {
            // gulp
        }
    }
}
