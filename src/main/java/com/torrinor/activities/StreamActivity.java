/*
 * Adds a VideoFragment or an AudioFragment to its container depending on whether the intent's
 * mime_type extra starts with video or audio; any other or missing type leaves the container
 * empty. It reports itself to ActivityTracker as started on resume and stopped on pause.
 */
package com.torrinor.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.cyroza.common.util.ActivityTracker;
import com.cyroza.common.util.LogUtils;
import com.torrinor.R;
import com.torrinor.fragments.AudioFragment;
import com.torrinor.fragments.VideoFragment;

/**
 * Activity showing a {@link VideoFragment} or an {@link AudioFragment} depending on
 * the mime type passed in the {@link Bundle} extras
 */
public class StreamActivity extends FragmentActivity {

	/** Holds the fragment matching the mime type */
	private Fragment mediaFragment;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stream);

		if (getIntent().hasExtra("mime_type")) {
			final String type =  getIntent().getExtras().getString("mime_type");
			LogUtils.debug("MIME TYPE " + type);
			if (type != null) {
				if (type.startsWith("video")) {
					final FragmentManager fm = getSupportFragmentManager();
					// Looking the fragment up by tag first keeps recreation from adding a second
					// copy, since the fragment manager restores the one added earlier under the
					// same tag.
					mediaFragment = fm.findFragmentByTag("video");
					if (mediaFragment == null) {
						mediaFragment = new VideoFragment();
						fm.beginTransaction().add(R.id.fragment_container, mediaFragment, "video").
						commit();
					}

				} else if (type.startsWith("audio")) {
					final FragmentManager fm = getSupportFragmentManager();
					// Same lookup under the audio tag, so an existing AudioFragment is reused.
					mediaFragment = fm.findFragmentByTag("audio");
					if (mediaFragment == null) {
						mediaFragment = new AudioFragment();
						fm.beginTransaction().add(R.id.fragment_container, mediaFragment, "audio").
						commit();
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.getInstance().activityStopped(this);
	}
	
	/**
	 * Only delegates to the superclass, as do onRestart and onBackPressed.
	 */
	@Override
	protected void onStop () {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.getInstance().activityStarted(this);
	}
}
