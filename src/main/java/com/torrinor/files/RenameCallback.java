/*
 * Handles the result of a rename request. It dismisses the progress dialog when the callback
 * starts and passes the renamed object to the caller's callback on success. On failure it maps the
 * error to a toast.
 */
package com.torrinor.files;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.COPY_CLOUDSYNC_CCODE;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyException;

class RenameCallback extends CallbackBase {
    final RenameDialogListener renameListener;
    final ProgressHudDialog progress;

    RenameCallback(RenameDialogListener listener, ProgressHudDialog dialog) {
        renameListener = listener;
        progress = dialog;
    }

    @Override
    public void onResult(Object obj) {
        onSuccess((CloudObj) obj);
    }

    @Override
    public void onStart() {
        // Any NullPointerException from dismiss is ignored, so a missing dialog does not stop the
        // callback.
        try {
            progress.dismiss();

        } catch (NullPointerException e) {
        }
    }

    public void onSuccess(CloudObj obj) {
        // Success is reported through onCloudError with a null first argument and the renamed
        // object.
        renameListener.callback.onCloudError(null, obj);
    }

    @Override
    public void onError(CopyException e) {
        super.onError(e);
        long ecode = e.getCode();

        // Rename-root and invalid-name codes are matched first; only then is the message text
        // checked.
        if (ecode == COPY_CLOUDSYNC_CCODE.CSMERR_RENAME_NOT_ALLOWED_ROOT.swigValue()) {
            ToastUtils.showToastResource(R.string.error_cannot_rename_root_folder);

        } else if (ecode == COPY_CLOUDSYNC_CCODE.CSMERR_INVALID_FILE_NAME.swigValue()) {
            ToastUtils.showToastResource(R.string.error_invalid_file_name);

        } else if (e.getMessage().contains("because target already exists")) {
            ToastUtils.showToastResource(R.string.duplicate_file_error);

        } else {
            ToastUtils.showToastResource(R.string.error_has_occured);
        }
    }
}
