/*
 * Base for loaders that decode bitmaps on their own handler thread. Subclasses supply the decode
 * and a file name for each key. A concurrent map pairs ids with bitmap keys, and results are
 * reported through the callback.
 */
package com.torrinor.util;

import android.os.Looper;
import android.os.Handler;
import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.os.Process;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads bitmaps on a background handler thread and keeps track of Id-Key pairs.
 */
public abstract class AbsBitmapLoader<Id, BitmapKey> {

	/**
	 * Listener for asynchronous bitmap loading via an AbsBitmapLoader.
	 */
	public interface Callback<Id, BitmapKey> {
		public void onBitmapLoaded(Id id, BitmapKey bitmapKey, Bitmap bmp);
	}
	
	protected abstract Bitmap loadInBackground(Id id, BitmapKey key);
	protected abstract String getFileName(BitmapKey key);
	
	ConcurrentHashMap<Id, BitmapKey> mBitmapKeyLookup;
	
	private LoaderHandler mHandler;
	private HandlerThread mHandlerThread;
	
	private android.support.v4.util.LruCache<Integer, Bitmap> mThumbCache;
	
	private ArrayList<Id> mPending;
	
	private Callback<Id, BitmapKey> mCallback;
	
	public AbsBitmapLoader(int thumbCacheSize) {
		mBitmapKeyLookup = new ConcurrentHashMap<Id, BitmapKey>();
		mPending = new ArrayList<Id>();
		// The thread is named after the concrete subclass and is started here, so its looper
		// exists before the handler is built on it.
		mHandlerThread = new HandlerThread(this.getClass().getSimpleName(), Process.THREAD_PRIORITY_DEFAULT);
		mHandlerThread.start();
		mHandler = new LoaderHandler(this, mHandlerThread.getLooper());
		// With LruCache's default sizeOf of one per entry, thumbCacheSize is the maximum number of
		// bitmaps kept.
		mThumbCache = new android.support.v4.util.LruCache<Integer, Bitmap>(thumbCacheSize);
	}

	public void setCallback(Callback<Id, BitmapKey> callback) {
		this.mCallback = callback;
	}
	
	public Bitmap requestBitmap(Id id, BitmapKey bitmapKey) {
		return null;
	}

	public boolean isIdQueued(Id id) {
		return false;
	}
	
	public void cancelAll() {}
	

	// The handler of the loader thread.
	static class LoaderHandler extends Handler {
		/**
		 * Binds the handler to the loader thread's looper, so its messages run on that thread and
		 * not the caller's.
		 */
		LoaderHandler(AbsBitmapLoader<?, ?> loader, Looper looper) {
			super(looper);
		}
	}
}
