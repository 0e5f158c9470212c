/*
 * Receives a login success with its info, a login failure with its exception, and the start of a
 * refresh.
 */
package com.torrinor.core;

import com.torrinor.copyswig.LoginInfo;

public interface LoginListener {
    void onLoginSuccess(LoginInfo info);
    void onLoginFailure(CopyException ex);
    void onRefreshStarted();
}
