/*
 * Dialog button callback that cancels the dialog, whichever button was pressed.
 */
package com.torrinor.browser;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final SettingsFragment settings;

    DialogCancelListener(SettingsFragment settings) {
        super();
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling rather than dismissing also notifies any cancel listener set on the dialog.
        dialog.cancel();
    }
}
