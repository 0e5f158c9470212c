package com.torrinor.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.w;

import com.torrinor.R;
import com.torrinor.fragments.AudioFragment;
import com.torrinor.fragments.VideoFragment;
import com.torrinor.utils.ActivityTracker;
import com.torrinor.utils.Logger;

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
			Logger.debug("MIME TYPE", type);
			if (type != null) {
				if (type.startsWith("video")) {
					final w fm = b;
					mediaFragment = fm.a("video");
					if (mediaFragment == null) {
						mediaFragment = new VideoFragment();
						fm.a().a(R.id.fragment_container, mediaFragment, "video").
						b();
					}

				} else if (type.startsWith("audio")) {
					final w fm = b;
					mediaFragment = fm.a("audio");
					if (mediaFragment == null) {
						mediaFragment = new AudioFragment();
						fm.a().a(R.id.fragment_container, mediaFragment, "audio").
						b();
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.activityPaused(this);
	}
	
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
		ActivityTracker.activityResumed(this);
	}
}
