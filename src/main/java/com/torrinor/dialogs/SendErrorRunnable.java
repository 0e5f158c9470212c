/*
 * Runs on the UI thread after a failed link send: hides the progress HUD, shows an error toast and
 * closes the host dialog.
 */
package com.torrinor.dialogs;

import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;

class SendErrorRunnable implements Runnable {
    final SendLinkTask owner;

    SendErrorRunnable(SendLinkTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // A null progress dialog throws here and is skipped, so the toast and host dismissal
            // still run.
            owner.progressDialog.dismiss();
        } catch (NullPointerException e) {
        }
        ToastUtils.showToastResource(R.string.error_has_occured);
        this.owner.host.dismiss();
    }
}
