/*
 * Passes each contacts-free download model change to the UI thread for the blocking download
 * dialog.
 */
package com.torrinor.dialogs;

import com.torrinor.copyswig.CloudObjTransaction;
import com.torrinor.copyswig.YCloudObjModelCallback;

class DownloadModelCallback extends YCloudObjModelCallback {
    final BlockingDownloadDialog dialog;

    DownloadModelCallback(BlockingDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void Callback(CloudObjTransaction txn) {
        // Wraps the delivered transaction in a new object that TransactionRunnable commits later
        // on the UI thread.
        CloudObjTransaction transaction = new CloudObjTransaction(txn);
        // Updates that arrive after the dialog is detached are dropped.
        if (dialog.getActivity() != null) {
            dialog.getActivity().runOnUiThread(new TransactionRunnable(this, transaction));
        }
    }
}
