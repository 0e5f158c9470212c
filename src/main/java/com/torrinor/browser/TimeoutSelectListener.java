/*
 * Shows the passcode timeout label picked in PasscodeTimeoutDialog, title-cased, as the summary of
 * the passcode_timeout row in SettingsFragment.
 */
package com.torrinor.browser;

import com.cyroza.common.util.ClipboardUtils;
import com.torrinor.dialogs.PasscodeTimeoutListener;

class TimeoutSelectListener implements PasscodeTimeoutListener {
    final SettingsFragment settings;

    TimeoutSelectListener(SettingsFragment settings) {
        super();
        this.settings = settings;
    }

    @Override
    public void onSelected(String label) {
        // Only the summary changes here; nothing is stored.
        settings.findPreference("passcode_timeout").setSummary(ClipboardUtils.toTitleCase(label));
    }
}
