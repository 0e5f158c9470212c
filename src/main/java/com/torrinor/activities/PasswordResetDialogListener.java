/*
 * Confirming the reset dialog sends a password reset request for the stored email, and
 * PasswordResetCallback reports back through this listener's activity and email. Declining does
 * nothing, and both answers return false.
 */
package com.torrinor.activities;

import com.torrinor.core.CopyApplication;
import com.torrinor.dialogs.ConfirmationListener;

/**
 * Reset password on request
 */
class PasswordResetDialogListener extends ConfirmationListener {
    final MainActivity activity;
    final String email;

    PasswordResetDialogListener(MainActivity mainActivity,
        String emailAddress) {
        activity = mainActivity;
        email = emailAddress;
    }

    @Override
    public boolean onPositive() {
        CopyApplication.getApiSession()
            .resetPassword(email, new PasswordResetCallback(this));
        return false;
    }

    @Override
    public boolean onNegative() {
        return false;
    }
}
