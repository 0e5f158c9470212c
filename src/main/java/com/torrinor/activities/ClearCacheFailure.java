package com.torrinor.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Tells the user that the cache could not be emptied.
 */
class ClearCacheFailure implements Handler.Callback {
	private final PreferencesActivity mActivity;

	ClearCacheFailure(PreferencesActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Toast.makeText(mActivity, "Could not clear the thumbnail cache", Toast.LENGTH_SHORT).show();
		return true;
	}
}
