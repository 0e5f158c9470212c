/*
 * When the dialog is cancelled, re-enables the login fragment's buttons if a fragment was given;
 * nothing else about the dialog or activity changes.
 */
package com.torrinor.activities;

import android.content.DialogInterface;

import com.torrinor.browser.LoginFragment;

/**
 * Enable login button
 */
class DismissCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;
    final LoginFragment callback;

    DismissCancelListener(MainActivity mainActivity,
        LoginFragment loginListener) {
        activity = mainActivity;
        callback = loginListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // enable login button
        if(callback != null) callback.setButtonsEnabled();
    }
}
