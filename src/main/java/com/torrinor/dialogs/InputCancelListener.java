/*
 * Cancel-button handler for InputDialog: cancels the dialog, then calls onCancelled on
 * inputListener if one is set.
 */
package com.torrinor.dialogs;

import android.view.View;

class InputCancelListener implements View.OnClickListener {
    final InputDialog dialog;

    InputCancelListener(InputDialog owner) {
        dialog = owner;
    }

    @Override
    public void onClick(View v) {
        dialog.getDialog().cancel();
        if (dialog.inputListener != null) {
            dialog.inputListener.onCancelled();
        }
    }
}
