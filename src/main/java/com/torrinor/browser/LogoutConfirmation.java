/*
 * Listener for the sign-out confirmation dialog opened from the settings logout row: confirming
 * records an account-action analytics event and then logs out, while declining does nothing.
 */
package com.torrinor.browser;

import com.torrinor.R;
import com.torrinor.core.CopyApplication;
import com.torrinor.dialogs.ConfirmationListener;
import com.torrinor.menu.AnalyticsTracker;

class LogoutConfirmation extends ConfirmationListener {
    final SettingsFragment settings;

    LogoutConfirmation(SettingsFragment settings) {
        super();
        this.settings = settings;
    }

    @Override
    public boolean onPositive() {
        AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_account_action, R.string.action_logout);
        CopyApplication.logout();
        return false;
    }

    @Override
    public boolean onNegative() {
        return false;
    }
}
