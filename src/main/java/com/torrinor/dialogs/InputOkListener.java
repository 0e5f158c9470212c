/*
 * OK-button handler for InputDialog. It trims the field's text and, for blank input, shows a toast
 * and leaves the dialog open. Otherwise it stores the text in the dialog's arguments, hands those
 * arguments to inputListener and dismisses, ignoring any exception from dismiss.
 */
package com.torrinor.dialogs;

import android.view.View;

import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;

class InputOkListener implements View.OnClickListener {
    final InputDialog dialog;

    InputOkListener(InputDialog owner) {
        dialog = owner;
    }

    @Override
    public void onClick(View v) {
        // Trimming comes first, so "  a " is stored as "a" and whitespace-only input counts as
        // blank.
        String text = dialog.inputField.getText().toString().trim();
        if (!ClipboardUtils.isBlank(text)) {
            // Callback implementations look up the text under this key in the Bundle they receive.
            dialog.getArguments().putString("com.torrinor.dialogs.InputDialog.INPUT_DATA", text);
            if (dialog.inputListener != null) {
                dialog.inputListener.onConfirmed(dialog.getArguments());
            }
            try {
                dialog.getDialog().dismiss();
            } catch (Exception ex) {
                // gulp
            }
        } else {
            ToastUtils.showToastResource(R.string.error_blank_name);
        }
    }
}
