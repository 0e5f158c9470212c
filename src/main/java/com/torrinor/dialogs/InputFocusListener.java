/*
 * Focus handler for InputDialog's field. When the field gains focus, it sets the dialog window's
 * soft input mode to always visible so the keyboard appears; losing focus changes nothing.
 */
package com.torrinor.dialogs;

import android.view.View;
import android.view.WindowManager;

class InputFocusListener implements View.OnFocusChangeListener {
    final InputDialog dialog;

    InputFocusListener(InputDialog owner) {
        dialog = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            dialog.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
