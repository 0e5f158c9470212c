/*
 * Handles changes to the passcode checkbox by opening the passcode screen, with SET_PASSCODE when
 * it is being checked and REMOVE_PASSCODE when it is being unchecked.
 */
package com.torrinor.browser;

import android.preference.Preference;

class PasscodeChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment settings;

    PasscodeChangeListener(SettingsFragment settings) {
        super();
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals("passcode_checkbox")) {
            if (newValue.toString().equals("true")) {
                settings.openPasscodeActivity("SET_PASSCODE");
            } else {
                settings.openPasscodeActivity("REMOVE_PASSCODE");
            }
        }

        // Returning false keeps Android from storing the new checkbox value;
        // SettingsFragment.updatePasscodeCheckbox re-reads the real passcode state on each resume.
        return false;
    }
}
