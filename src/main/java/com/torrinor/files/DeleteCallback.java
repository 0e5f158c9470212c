/*
 * Handles the result of a collection delete. It dismisses the progress dialog when the callback
 * starts and reports success as onError(null) on the stored callback. On failure it shows a
 * not-found toast or a generic one.
 */
package com.torrinor.files;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.COPY_CLOUDSYNC_CCODE;
import com.torrinor.copyswig.VoidTask;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyException;

class DeleteCallback extends CallbackBase {
    final DeleteConfirmation confirmation;
    final ProgressHudDialog progress;

    DeleteCallback(DeleteConfirmation confirm, ProgressHudDialog ph) {
        this.confirmation = confirm;
        this.progress = ph;
    }

    @Override
    public void onResult(Object obj) {
        onSuccess((VoidTask) obj);
    }

    @Override
    public void onStart() {
        // Any NullPointerException from dismiss is ignored.
        try {
            progress.dismiss();
        } catch (NullPointerException e) {
        }
    }

    public void onSuccess(VoidTask task) {
        // A null error is how success is signalled to the ErrorRunnable.
        confirmation.callback.onError(null);
    }

    @Override
    public void onError(CopyException e) {
        // The base handling runs before the toast is chosen.
        super.onError(e);
        long ecode = e.getCode();

        // Both not-found codes share one message; every other code gets the generic error.
        if (ecode == COPY_CLOUDSYNC_CCODE.CSMERR_NO_SUCH_FILE.swigValue()
                || ecode == COPY_CLOUDSYNC_CCODE.CSMERR_FILE_NOT_FOUND.swigValue()) {
            ToastUtils.showToastResource(R.string.error_file_not_found);

        } else {
            ToastUtils.showToastResource(R.string.error_has_occured);
        }
    }
}
