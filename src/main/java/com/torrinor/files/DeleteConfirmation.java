/*
 * Runs a confirmed delete: on the positive answer it records the item count, shows a progress
 * dialog that cannot be cancelled, and asks the API session to delete the whole collection.
 * DeleteCallback dismisses the progress dialog and reports the outcome through the ErrorRunnable
 * kept here. A negative answer does nothing.
 */
package com.torrinor.files;

import android.app.Activity;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.core.CopyApplication;
import com.torrinor.dialogs.ConfirmationListener;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.ErrorRunnable;

class DeleteConfirmation extends ConfirmationListener {
    final SettingsStore fileActions;
    final CloudObjCollection collection;
    final Activity activity;
    /**
     * Read by DeleteCallback, which calls onError(null) on success.
     */
    final ErrorRunnable callback;

    DeleteConfirmation(SettingsStore s, CloudObjCollection c, Activity a, ErrorRunnable cb) {
        this.fileActions = s;
        this.collection = c;
        this.activity = a;
        this.callback = cb;
    }

    @Override
    public boolean onNegative() {
        return false;
    }

    @Override
    public boolean onPositive() {
        // Records the number of items with the event under the key "num".
        AnalyticsTracker.getInstance().trackResourceEvent(
                R.string.category_file_action,
                R.string.action_delete_file,
                "num",
                collection.Size());

        long n = collection.Size();
        // Example: one item gives "Deleting 1 item"; three give "Deleting 3 items".
        String progressMessage = "Deleting " + n + " item" + (n > 1 ? "s" : "");
        ProgressHudDialog hud = ProgressHudDialog.newInstance(progressMessage, R.color.accentColor);
        hud.show(activity.getFragmentManager(), "progress");
        // Made non-cancelable right after it is shown, so the user cannot dismiss it before
        // DeleteCallback does.
        hud.setCancelable(false);

        // All items go in one request, and the result arrives through DeleteCallback.
        CopyApplication.getApiSession().delete(collection, new DeleteCallback(this, hud));

        return false;
    }
}
