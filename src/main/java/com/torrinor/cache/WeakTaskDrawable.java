/*
 * Bitmap drawable that remembers the thumbnail task belonging to it without keeping that task
 * alive.
 */
package com.torrinor.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class WeakTaskDrawable extends BitmapDrawable {
	
	private final WeakReference taskRef;
	
	public WeakTaskDrawable(final Resources resources, final Bitmap bitmap, final ThumbnailTask task) {
		super(resources, bitmap);
		taskRef = new WeakReference(task);
	}
	
	public ThumbnailTask getTask() {
		// Returns null once the task has been garbage-collected.
		return taskRef == null ? null : (ThumbnailTask)taskRef.get();
	}
	
}
