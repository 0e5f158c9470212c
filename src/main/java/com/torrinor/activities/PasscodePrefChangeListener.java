package com.torrinor.activities;

import android.preference.Preference;

/**
 * Opens the passcode screen to set a passcode when the box is checked, or to clear it when it is
 * unchecked; as in the settings fragment, only checking is saved at once.
 */
class PasscodePrefChangeListener implements Preference.OnPreferenceChangeListener {
	private final PreferencesActivity mActivity;

	PasscodePrefChangeListener(PreferencesActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object value) {
		boolean checked = (Boolean) value;
		mActivity.startPasscodeActivity(checked ? "CREATE_PASSCODE" : "CLEAR_PASSCODE");
		return checked;
	}
}
