package com.torrinor.thumbnail;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * The placeholder a view shows while its thumbnail loads; it knows the task that loads it.
 */
class ThumbnailDrawable extends BitmapDrawable {
	private final WeakReference<ThumbnailTask> mTask;

	ThumbnailDrawable(Resources res, Bitmap bitmap, ThumbnailTask task) {
		super(res, bitmap);
		mTask = new WeakReference<ThumbnailTask>(task);
	}

	ThumbnailTask getTask() {
		return mTask.get();
	}
}
