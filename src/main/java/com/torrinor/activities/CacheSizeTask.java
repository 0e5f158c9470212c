package com.torrinor.activities;

import android.os.AsyncTask;
import android.preference.Preference;

import com.torrinor.application.CopyApplication;
import com.torrinor.util.FileUtil;

/**
 * Measures the thumbnail cache on disk and shows its size as the summary of a settings entry.
 * The settings screen that starts it (the activity, or its fragment on newer devices) passes
 * itself as the owner.
 */
public class CacheSizeTask extends AsyncTask<Void, Void, Long> {
	private final Preference mPreference;

	public CacheSizeTask(Object owner, Preference preference) {
		mPreference = preference;
	}

	@Override
	protected Long doInBackground(Void... params) {
		return CopyApplication.getThumbnailCache().sizeOnDisk();
	}

	@Override
	protected void onPostExecute(Long size) {
		mPreference.setSummary(FileUtil.prettyByteSize(size));
	}
}
