/*
 * When a permission result arrives with request code 117, the same code launchCamera passes for
 * the camera permission, it calls launchCamera again on the stored fragment.
 */
package com.torrinor.browser;

import com.torrinor.activities.PermissionCallback;

/**
 * Calls UploadPagerFragment.launchCamera() after permission is granted.
 */
class CameraPermissionCallback implements PermissionCallback {
	final UploadPagerFragment fragment;

	CameraPermissionCallback(UploadPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(int requestCode) {
		if (requestCode == 117) {
			fragment.launchCamera();
		}
	}
}
