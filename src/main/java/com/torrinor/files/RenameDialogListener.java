/*
 * Receives the new name from the rename dialog, checks it with the folder rule or the file rule
 * depending on the target, and on success shows a progress dialog that cannot be cancelled. It
 * then asks the API session to rename the target. RenameCallback dismisses the progress dialog and
 * reports back through the callback kept here.
 */
package com.torrinor.files;

import android.app.Activity;
import android.os.Bundle;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.core.CopyApplication;
import com.torrinor.dialogs.InputDialogListener;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.CloudObjErrorCallback;

/**
 * Callback to handle rename dialog success
 */

class RenameDialogListener implements InputDialogListener {
    final SettingsStore fileActions;
    /**
     * The object being renamed, captured when the dialog was opened.
     */
    final CloudObj target;
    final Activity activity;
    /**
     * Read by RenameCallback on success.
     */
    final CloudObjErrorCallback callback;

    RenameDialogListener(SettingsStore s, CloudObj t, Activity a, CloudObjErrorCallback cb) {
        this.fileActions = s;
        this.target = t;
        this.activity = a;
        this.callback = cb;
    }

    @Override
    public void onConfirmed(Bundle args) {
        AnalyticsTracker.getInstance().trackResourceEventDefault(
                R.string.category_file_action, R.string.action_rename);

        String name = args.getString("com.torrinor.dialogs.InputDialog.INPUT_DATA");

        // Folders use isSafeFileName and files use isValidFileName, so a name can pass for one
        // kind and fail for the other.
        if (target.IsDir()) {
            if (!ClipboardUtils.isSafeFileName(name)) {
                ToastUtils.showToastResource(R.string.folder_not_valid);
                // A rejected name stops here with a toast, before any progress dialog or rename
                // request.
                return;
            }

        } else {
            if (!ClipboardUtils.isValidFileName(name)) {
                ToastUtils.showToastResource(R.string.file_not_valid);
                return;
            }
        }

        ProgressHudDialog dialog = ProgressHudDialog.newInstance("Renaming " + target.GetDisplayName(), R.color.accentColor);

        // Not cancelable, so the user cannot dismiss it while the rename is in flight;
        // RenameCallback dismisses it.
        dialog.setCancelable(false);
        dialog.show(activity.getFragmentManager(), "renameProg");

        // The progress dialog goes to the callback, which closes it.
        CopyApplication.getApiSession().rename(target, name, new RenameCallback(this, dialog));
    }

    @Override
    public void onCancelled() {

    }
}
