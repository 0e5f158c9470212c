/*
 * Receives the user info result and passes its alert message and alert URL to the main activity's
 * showAlert. The untyped result is cast to UserInfo, so any other type throws ClassCastException.
 * Errors go to the base class unchanged.
 */
package com.torrinor.activities;

import com.torrinor.copyswig.UserInfo;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyException;

/**
 * Set user info
 */
class UserInfoHandler extends CallbackBase {
    final MainActivity activity;

    UserInfoHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onResult(Object userInfo) {
        showUserAlert((UserInfo) userInfo);
    }

    public void showUserAlert(UserInfo userInfo) {
        String message = userInfo.getAlertMessage();
        String url = userInfo.getAlertUrl();
        activity.showAlert(message, url);
    }

    @Override
    public void onError(CopyException e) {
        super.onError(e);
    }
}
