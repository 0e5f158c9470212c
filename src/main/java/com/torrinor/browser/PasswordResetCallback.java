/*
 * Reports the result of a password reset request as toasts, naming the email address on success
 * and on an unknown account.
 */
package com.torrinor.browser;

import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.COPY_CLOUDSYNC_CCODE;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;

class PasswordResetCallback extends CallbackBase {
    final LoginFragment loginFragment;
    final String email;

    PasswordResetCallback(LoginFragment loginFragment, String email) {
        this.loginFragment = loginFragment;
        this.email = email;
    }

    @Override
    public void onResult(Object data) {
        ToastUtils.showToast(CopyApplication.getAppContext().getString(R.string.password_reset_successful) + " " + email);
    }

    @Override
    public void onError(CopyException exception) {
        super.onError(exception);

        if (exception.getCode() == COPY_CLOUDSYNC_CCODE.CSMERR_NO_SUCH_EMAIL.swigValue())
            ToastUtils.showToast(CopyApplication.getAppContext().getString(R.string.error_no_account_for_email_exists) + " " + email);
        else if (exception.getMessage().contains("Cannot reset password for LDAP username"))
            ToastUtils.showToastResource(R.string.reset_pass_incorrect_ldap);
        else
            ToastUtils.showToastResource(R.string.error_has_occured);
    }
}
