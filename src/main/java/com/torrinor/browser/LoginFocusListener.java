/*
 * Focus listener that records the id of whichever login field last gained focus.
 */
package com.torrinor.browser;

import android.view.View;

class LoginFocusListener implements View.OnFocusChangeListener {
    final LoginFragment owner;

    LoginFocusListener(LoginFragment loginFragment) {
        this.owner = loginFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus leaves the id unchanged, so it always names the field that most recently
        // had focus.
        if (hasFocus) {
            owner.activeFieldId = view.getId();
        }
    }
}
