package com.torrinor.activities;

import android.os.Handler;
import android.os.Message;
import android.preference.Preference;

import com.torrinor.util.FileUtil;

/**
 * Shows the emptied cache's size on its settings entry.
 */
class ClearCacheSuccess implements Handler.Callback {
	private final Preference mPreference;

	ClearCacheSuccess(PreferencesActivity activity, Preference preference) {
		mPreference = preference;
	}

	@Override
	public boolean handleMessage(Message msg) {
		mPreference.setSummary(FileUtil.prettyByteSize((Long) msg.obj));
		return true;
	}
}
