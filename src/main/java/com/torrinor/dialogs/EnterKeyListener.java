/*
 * Submits the email chooser dialog when Enter is pressed down.
 */
package com.torrinor.dialogs;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final EmailChooserDialog dialog;

    EnterKeyListener(EmailChooserDialog dialog) {
        this.dialog = dialog;

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the down event submits and is consumed; the matching up event and all other keys
        // fall through with false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                dialog.submit();
                return true;
            }
        }
        return false;
    }
}
