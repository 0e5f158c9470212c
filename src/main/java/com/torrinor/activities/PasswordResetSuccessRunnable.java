/*
 * Shows a toast that appends the stored text, which the constructor takes as the email address,
 * directly to the reset-success string with no separator added.
 */
package com.torrinor.activities;

import com.torrinor.R;
import com.cyroza.common.util.ToastUtils;

/**
 * Alert that password reset was successful
 */
class PasswordResetSuccessRunnable implements Runnable {
    final MainActivity activity;
    final String message;

    PasswordResetSuccessRunnable(MainActivity mainActivity,
        String emailAddress) {
        activity = mainActivity;
        message = emailAddress;
    }

    @Override
    public void run() {
        ToastUtils.showToast(activity.getString(R.string.password_reset_successful) + message);
    }
}
