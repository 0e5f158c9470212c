/*
 * Completes a login refresh. On success it updates the application's refresh flags and hands the
 * new login info on. On failure it passes the exception to the login listener as a login failure.
 */
package com.torrinor.core;

import com.cyroza.common.util.LogUtils;
import com.torrinor.copyswig.LoginInfo;

final class LoginRefreshCallback extends CallbackBase {
    @Override
    public void onResult(Object result) {
        handleLogin((LoginInfo) result);
    }

    @Override
    public boolean shouldDeliver() {
        // Always answers true, whatever the state.
        return true;
    }

    @Override
    public void onStart() {
        // The in-progress flag is cleared as soon as the task starts, not when it ends.
        CopyApplication.loginRefreshInProgress = false;
    }

    public void handleLogin(LoginInfo info) {
        LogUtils.info("Refresh Successful");
        if (CopyApplication.loginListener != null) {
            CopyApplication.loginListener.onRefreshStarted();
        }

        // Both refresh flags are updated before the login info is handed on.
        CopyApplication.setLoginRefreshed(true);
        CopyApplication.setRefreshing(false);
        CopyApplication.onLoginInfo(info);
    }

    @Override
    public void onError(CopyException ex) {
        super.onError(ex);
        if (CopyApplication.loginListener != null) {
            CopyApplication.loginListener.onLoginFailure(ex);
        }
    }
}
