package com.torrinor.fragments;

import android.widget.Toast;

import com.torrinor.tasks.Task;

/**
 * Tells the user why the cache could not be emptied.
 */
class ClearCacheErrorListener implements Task.TaskErrorListener {
	private final PreferencesFragment mFragment;

	ClearCacheErrorListener(PreferencesFragment fragment) {
		mFragment = fragment;
	}

	@Override
	public void onTaskError(Task.TaskRunner runner, String message) {
		if (mFragment.getActivity() != null)
			Toast.makeText(mFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
	}
}
