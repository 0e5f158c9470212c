/*
 * Applies one committed model change to the blocking download dialog on the UI thread. After
 * committing, it reads the model's root again and updates the dialog from its transfer state:
 * inactive makes the bar indeterminate, active sets percent progress, and completion notifies the
 * listener, closes the model and dismisses.
 */
package com.torrinor.dialogs;

import com.torrinor.copyswig.CloudObjTransaction;
import com.torrinor.copyswig.TransferObj;
import com.torrinor.copyswig.YTransferDb;

class TransactionRunnable implements Runnable {
    final CloudObjTransaction transaction;
    final DownloadModelCallback callback;


    TransactionRunnable(DownloadModelCallback callback, CloudObjTransaction transaction) {
        this.callback = callback;
        this.transaction = transaction;
    }

    @Override
    public void run() {
        transaction.Commit();
        // The dialog's object is replaced by the model's root, so later reads there see this
        // transaction's state.
        callback.dialog.cloudObj = callback.dialog.objModel.GetRoot();
        if (callback.dialog.cloudObj.IsTransfer()) {
            TransferObj transfer = callback.dialog.cloudObj.GetTransfer();

            if (transfer.getState() == YTransferDb.STATE.INACTIVE) {
                callback.dialog.setIndeterminate(true);

            } else if (transfer.getState() == YTransferDb.STATE.ACTIVE) {
                int progress = 0;
                // While nothing is completed, progress stays 0 and the division is skipped.
                if (transfer.getCompletedOffset().longValue() != 0) {
                    transfer.getTotalOffset().longValue();
                    // Percent of bytes done; 512 completed of 2048 total gives 0.25 times 100, so
                    // 25.
                    progress = (int) (transfer.getCompletedOffset().longValue() * 1.0 / (transfer.getTotalOffset().longValue() * 1.0) * 100.0);
                }
                callback.dialog.setProgress(progress);

            } else if (transfer.getState() == YTransferDb.STATE.COMPLETE || transfer.getCompletedOffset().longValue() >= transfer.getTotalOffset().longValue()) {
                if (callback.dialog.listener != null) {
                    callback.dialog.listener.onObjectChanged(callback.dialog.objModel.GetRoot());
                }
                // Closes the model and clears the listener before dismissing, so no later update
                // can call it again.
                callback.dialog.cancelDownload();
                callback.dialog.dismiss();
            }
        }

    }
}
