/*
 * Receives the outcome of a login request started from the main activity. On success, if the login
 * screen was showing, the locally stored sync preferences are copied into the core's phone sync
 * config and then cleared. The application is then marked as refreshed and handed the login info.
 * On failure, an LDAP message and known error codes pick a toast or a reset-password dialog, and
 * the error is always logged. onStart hides the progress HUD and re-enables the login buttons.
 */
package com.torrinor.activities;

import com.torrinor.R;
import com.torrinor.browser.LoginFragment;
import com.torrinor.copyswig.COPY_CLOUDSYNC_CCODE;
import com.torrinor.copyswig.LoginInfo;
import com.torrinor.copyswig.PhoneSyncConfig;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;
import com.torrinor.menu.NetworkUtil;
import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.LogUtils;
import com.cyroza.common.util.ToastUtils;

/**
 * Handles login request
 */
class LoginHandler extends CallbackBase {
        final MainActivity activity;
        final String email;
        final ProgressHudDialog progressDialog;
        final LoginFragment callback;

    LoginHandler(MainActivity mainActivity, String emailAddress,
        ProgressHudDialog progressHud, LoginFragment loginListener) {
        activity = mainActivity;
        email = emailAddress;
        progressDialog = progressHud;
        callback = loginListener;
    }

    @Override
    public void onResult(Object user) {
        onLoginSuccess((LoginInfo) user);
    }

    public void onLoginSuccess(LoginInfo user) {
        if (activity.showingLoginScreen) {
            // The config is read, changed and written back as one object, so all three settings
            // are applied before clearSyncPrefs is called.
            PhoneSyncConfig syncConfig = CopyApplication.getApiSession()
                .getSyncInstance().GetPhoneSyncConfig();
            syncConfig.setWifiOnly(NetworkUtil.isWifiOnlySync());
            syncConfig.setChargingOnly(NetworkUtil.isChargingOnlyPref());
            syncConfig.setPhotoCopyEnabled(NetworkUtil.wantsPhotoCopy());
            CopyApplication.getApiSession().getSyncInstance()
                .SetPhoneSyncConfig(syncConfig);
            NetworkUtil.clearSyncPrefs();
            // Reset here so later successful logins skip this block until the flag is set again.
            activity.showingLoginScreen = false;
        }
        CopyApplication.setLoginRefreshed(true);
        CopyApplication.setRefreshing(false);
        CopyApplication.onLoginInfo(user);
    }

    @Override
    public void onError(CopyException e) {
        long errorCode = e.getCode();
        // The message test comes first, so an LDAP failure gets its own toast whatever its code;
        // codes not listed below show no toast and are only logged.
        if (e.getMessage().contains("Authentication failed for LDAP user")) {
            ToastUtils.showToastResource(R.string.user_pass_incorrect_ldap);
        } else if (errorCode == COPY_CLOUDSYNC_CCODE.CSMERR_NO_SUCH_EMAIL
            .swigValue()) {
            ToastUtils.showToastResource(R.string.user_pass_incorrect);
        } else if (errorCode == COPY_CLOUDSYNC_CCODE.
            CSMERR_INCORRECT_LOGIN_CREDENTIALS.swigValue()) {
            ToastUtils.showToastResource(R.string.user_pass_incorrect);
        } else if (errorCode == COPY_CLOUDSYNC_CCODE.
            CSMERR_RESET_PASSWORD.swigValue()) {
            activity.showResetPasswordDialog(email);
        } else if (errorCode == COPY_CLOUDSYNC_CCODE.
            CSMERR_MAINTENANCE_MODE.swigValue()) {
            ToastUtils.showToastResource(R.string.maintenance_mode_error);
        }
        LogUtils.error(e.getMessage());
    }

    @Override
    public void onStart() {
        try {
            // A null progress HUD is tolerated by catching the NullPointerException.
            progressDialog.dismiss();
        } catch (NullPointerException e) {
        }
        if(callback != null) callback.setButtonsEnabled();
    }
}
