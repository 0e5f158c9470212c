/*
 * Runs on the UI thread after a link is sent: hides the progress HUD, shows a confirmation toast
 * and closes the host dialog.
 */
package com.torrinor.dialogs;

import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;

class SendSuccessRunnable implements Runnable {
    final SendLinkTask owner;

    SendSuccessRunnable(SendLinkTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // A null progress dialog throws here and is skipped, so the toast and dismissal still
            // run.
            owner.progressDialog.dismiss();
        } catch (NullPointerException e) {
        }
        ToastUtils.showToastResource(R.string.linksent);
        this.owner.host.dismiss();
    }
}
