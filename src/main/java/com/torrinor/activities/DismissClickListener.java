/*
 * Closes the dialog whose button was pressed, whichever button it was, and does nothing for a null
 * dialog.
 */
package com.torrinor.activities;

import android.content.DialogInterface;

/**
 * Dismiss dialog
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) dialog.dismiss();
    }
}
