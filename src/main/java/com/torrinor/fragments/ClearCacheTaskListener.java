package com.torrinor.fragments;

import android.preference.Preference;

import com.torrinor.runners.Runner;
import com.torrinor.tasks.Task;
import com.torrinor.util.FileUtil;

/**
 * Shows the emptied cache's size on its settings entry.
 */
class ClearCacheTaskListener implements Task.TaskListener {
	private final Preference mPreference;

	ClearCacheTaskListener(PreferencesFragment fragment, Preference preference) {
		mPreference = preference;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskSuccess(Task.TaskRunner runner) {
		mPreference.setSummary(FileUtil.prettyByteSize((Long) ((Runner) runner).mObject));
	}

	@Override
	public void onTaskFail() {
	}
}
