package com.torrinor.thumbnail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads one thumbnail off the main thread, waiting while the manager's work is paused, and shows
 * it, fading in, in its view if the view still waits for this task; a listener, when given,
 * hears how it went.
 */
abstract class ThumbnailTask extends AsyncTask<Object, Void, Bitmap> {
	Object key;
	private final WeakReference<ImageView> mView;
	private final ThumbnailManager2.OnThumbnailLoadedListener mListener;

	ThumbnailTask(ImageView iv) {
		this(iv, null);
	}

	ThumbnailTask(ImageView iv, ThumbnailManager2.OnThumbnailLoadedListener listener) {
		mView = new WeakReference<ImageView>(iv);
		mListener = listener;
	}

	abstract Bitmap load(Object key) throws Exception;

	@Override
	protected Bitmap doInBackground(Object... params) {
		key = params[0];
		synchronized (ThumbnailManager2.WORK_LOCK) {
			while (ThumbnailManager2.sPaused && !isCancelled()) {
				try {
					ThumbnailManager2.WORK_LOCK.wait();
				} catch (InterruptedException e) {
					return null;
				}
			}
		}
		if (isCancelled())
			return null;
		try {
			return load(key);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView iv = mView.get();
		if (isCancelled() || iv == null || ThumbnailManager2.getThumbnaailTask(iv) != this)
			return;
		if (bitmap != null)
			ThumbnailManager2.setImageDrawable(iv, new BitmapDrawable(iv.getResources(), bitmap), true);
		if (mListener == null)
			return;
		if (bitmap != null)
			mListener.onLoadSuccess(bitmap);
		else
			mListener.onLoadFailure();
	}
}
