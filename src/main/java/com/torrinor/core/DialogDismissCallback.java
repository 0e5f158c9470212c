/*
 * Ties a progress dialog to a core task. When the task starts, it tells the notification helper and
 * schedules the dialog to close. On completion or on error, it tells the logout listener that the
 * logout has finished.
 */
package com.torrinor.core;

import android.os.Handler;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.torrinor.copyswig.VoidTask;

final class DialogDismissCallback extends CallbackBase {
    final ProgressHudDialog fragment;

    DialogDismissCallback(ProgressHudDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        onTaskDone((VoidTask) result);
    }

    @Override
    public void onStart() {
        if (CopyApplication.notificationHelper != null) {
            CopyApplication.notificationHelper.onTaskStarted();
        }

        try {
            if (fragment != null && fragment.isAdded()) {
                // The dialog closes 250 ms later on the Handler's thread, and only if it was added
                // when the task started. Any exception here is swallowed, which leaves the dialog
                // open.
                new Handler().postDelayed(new DismissRunnable(this), 250);
            }
        } catch (Exception ec) {
            // eat exception
        }
    }

    @Override
    public void onError(CopyException ex) {
        super.onError(ex);
        if (CopyApplication.logoutListener != null) {
            CopyApplication.logoutListener.onLogoutFinished();
        }
    }

    public void onTaskDone(VoidTask task) {
        if (CopyApplication.logoutListener != null) {
            CopyApplication.logoutListener.onLogoutFinished();
        }
    }
}
