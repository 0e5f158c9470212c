/*
 * Completes the reset request: success shows a message built from the owner's email on the main
 * activity, while failure is only logged and the user sees nothing.
 */
package com.torrinor.activities;

import com.cyroza.common.util.LogUtils;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyException;

/**
 * Reports a completed password reset
 */
class PasswordResetCallback extends CallbackBase {
    final PasswordResetDialogListener owner;

    PasswordResetCallback(PasswordResetDialogListener listener) {
        owner = listener;
    }

    @Override
    public void onResult(Object unused) {
        // The result is cast to Void, so only null is expected here.
        onResetDone((Void) unused);
    }

    public void onResetDone(Void unused) {
        owner.activity.showMessage(owner.email);
    }

    @Override
    public void onError(CopyException e) {
        LogUtils.error(e.getMessage());
    }
}
