package com.torrinor.browser;

import android.view.View;

/**
 * Launches the camera to take a photo.
 */
class TakePhotoClickListener implements View.OnClickListener {
	final UploadPagerFragment fragment;

	TakePhotoClickListener(UploadPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.launchCamera();
	}
}
