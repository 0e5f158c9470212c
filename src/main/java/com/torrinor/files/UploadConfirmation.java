/*
 * Acts on the upload confirmation dialog. On the positive answer it records the file count, sends
 * the files to the upload service, runs the completion callback and dismisses the dialog it was
 * given. The negative answer does nothing.
 */
package com.torrinor.files;

import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.ConfirmationListener;
import com.torrinor.menu.AnalyticsTracker;

import java.util.ArrayList;

class UploadConfirmation extends ConfirmationListener {
    final SettingsStore fileActions;
    final ArrayList<String> files;
    final CloudObj target;
    final Runnable onComplete;
    final ConfirmationDialog dialog;

    UploadConfirmation(SettingsStore s, ArrayList<String> f, CloudObj t, Runnable r, ConfirmationDialog d) {
        this.fileActions = s;
        this.files = f;
        this.target = t;
        this.onComplete = r;
        this.dialog = d;
    }

    @Override
    public boolean onNegative() {
        return false;
    }

    @Override
    public boolean onPositive() {
        AnalyticsTracker.getInstance().trackResourceEvent(
                R.string.category_file_action, R.string.action_upload_file, "num", files.size());

        try {
            // The value is discarded; if this or any later step throws IllegalStateException, the
            // upload, callback and dismiss that follow are skipped and the listener returns false.
            target.GetPath().AsNativePath();

            fileActions.uploadFiles(files, target);
            // Runs after the service start is requested, not after the upload finishes.
            onComplete.run();

            try {
                // A NullPointerException from dismiss is ignored.
                dialog.dismiss();

            } catch (NullPointerException e) {
            }

        } catch (IllegalStateException e) {
            return false;
        }

        // Returns true only when no IllegalStateException was thrown.
        return true;
    }
}
