/*
 * Notified once per thumbnail task with the loaded bitmap or a failure.
 */
package com.torrinor.cache;

import android.graphics.Bitmap;

public interface ThumbnailCallback {

	void onThumbnailLoaded(Bitmap bitmap);
	void onThumbnailFailed();
	
}
