/*
 * Base for background thumbnail loads bound to one ImageView. The background hook waits on
 * ImageLoader.lock until loading is allowed, takes the key from the first parameter and calls the
 * subclass's fetchThumbnail. The post-execute hook then shows the bitmap and notifies the
 * callback. The view is held weakly and only counts while ImageLoader still maps it to this task,
 * so a view reused for another key is never overwritten.
 */
package com.torrinor.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.torrinor.files.SequentialTask;

import java.lang.ref.WeakReference;

abstract class ThumbnailTask extends SequentialTask {

	/**
	 * Null until loadBitmap copies params[0] into it, after the wait.
	 */
	public Object taskKey;
	
	/**
	 * Weak so a pending task does not keep a discarded view alive.
	 */
	public final WeakReference imageViewRef;
	public boolean displayFlag = false;
	public ThumbnailCallback callback;
	
	@Override
	public void onPostExecute(Object result) {
		deliverBitmap((Bitmap)result);
	}
	
	@Override
	public Object doInBackground(Object[] params) {
		return loadBitmap(params);
	}
	
	public ThumbnailTask(final ImageView imageView, final ThumbnailCallback callback) {
		this.callback = callback;
		imageViewRef = new WeakReference(imageView);
	}
	
	public Bitmap loadBitmap(final Object[] params) {
		// Block while the loader holds tasks back, unless this task gets cancelled
		synchronized (ImageLoader.lock) {
			// Interrupts are swallowed and the loop re-checks; the notifyAll in onCancelled is
			// what lets a cancelled task leave early.
			while (ImageLoader.initialized && !isCancelled())
				try { ImageLoader.lock.wait(); } catch (InterruptedException e) { }
		}
		// params must hold at least one element, or this throws ArrayIndexOutOfBoundsException.
		this.taskKey = params[0];
		if (!isCancelled() && getImageView() != null)
			return fetchThumbnail();
		return null;		
	}
	
	public abstract Bitmap fetchThumbnail();
	
	public void deliverBitmap(final Bitmap bitmap) {
		final ImageView imageView = getImageView();
		// Display needs all three: not cancelled, a bitmap, and a view still mapped to this task.
		if (!isCancelled() && bitmap != null && imageView != null) {
			BitmapDrawable bitmapDrawable = new BitmapDrawable(ImageLoader.appContext.getResources(), bitmap);
			ImageLoader.displayDrawable(imageView, bitmapDrawable, displayFlag);
		}
		// The callback hears the outcome even when the task was cancelled or its view was rebound;
		// clearing it afterwards makes the notification happen at most once.
		if (callback != null) {
			if (bitmap == null)
				callback.onThumbnailFailed();
			else
				callback.onThumbnailLoaded(bitmap);
			callback = null;
		}
	}
	
	protected ImageView getImageView() {
		final ImageView imageView = (ImageView) imageViewRef.get(); 
		// A cleared weak reference gives null on either branch.
		return this == ImageLoader.getLoadTask(imageView) ? imageView : null;
	}

	@Override
	public void onCancelled() {
		synchronized (ImageLoader.lock) {
			ImageLoader.lock.notifyAll();
		}
	}
	
}
