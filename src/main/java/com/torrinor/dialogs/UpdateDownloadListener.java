package com.torrinor.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Shows the update's download in its dialog and, once it is done, hands the package to the installer.
 */
class UpdateDownloadListener implements AppUpdateDialog.DownloadListener {
    private final AppUpdateDialog dialog;

    UpdateDownloadListener(AppUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressUpdate(int completed, int total) {
        dialog.mProgress.setMax(total);
        dialog.mProgress.setProgress(completed);
    }

    @Override
    public void onFail(Exception e) {
        dialog.mProgress.setVisibility(View.GONE);
        dialog.mUpdateButton.setEnabled(true);
    }

    @Override
    public void onFinish(Uri uri) {
        Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.startActivity(install);
        dialog.dismiss();
    }
}
