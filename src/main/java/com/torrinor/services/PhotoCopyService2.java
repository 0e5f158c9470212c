/*
 * Keeps a long-running service that watches the images and video tables of MediaStore, on both
 * external and internal storage. onCreate starts one shared background HandlerThread and registers
 * four MediaObserver instances, which are given this service and a media kind (1 for images, 2 for
 * video). onDestroy unregisters them and quits the thread. If external storage is not mounted,
 * onCreate stops the service at once and marks it stopped, so onDestroy skips the teardown of
 * observers that were never registered.
 */
package com.torrinor.services;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.MediaStore;

import com.torrinor.util.DebugLog;
import com.torrinor.util.PreferenceHelper;

public class PhotoCopyService2 extends Service {
	
	/**
	 * Static, so the thread and handler are shared by all instances and survive a service restart
	 * while the process lives. The handler is package-visible, so other classes in this package
	 * can post scan work to it.
	 */
	static Handler scanHandler;
	private static HandlerThread scanThread;
	private MediaObserver externalImageObserver;
	private MediaObserver internalImageObserver;
	private MediaObserver externalVideoObserver;
	private MediaObserver internalVideoObserver;

	/**
	 * Set only when onCreate bails out, which tells onDestroy there is nothing to unregister.
	 */
	private boolean stopped = false;
	private boolean scanEnabled;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			DebugLog.e("PhotoCopyService2", "External storage not mounted; stopping PhotoCopy"); 
			stopped = true;
			stopSelf();
		} else {
			super.onCreate();
			// Start up the handler thread
			if (scanThread == null) {
				// Created only if no thread exists yet, and 11 is passed as the thread's priority.
				// stopScanThread clears the field, so a later onCreate starts a fresh thread.
				scanThread = new HandlerThread("PhotoCopy-scanner", 11);
				scanThread.start();
				scanHandler = new Handler(scanThread.getLooper());
				DebugLog.v("PhotoCopyService2", "Starting PhotoCopy Scan Threads"); 
			}
			// Get the PhotoCopy setting
			scanEnabled = PreferenceHelper.wantsPhotoCopy();
			// Setup the image observers that will start the appropriate scan
			// when new pictures are taken
			DebugLog.e("INTERNAL", MediaStore.Images.Media.INTERNAL_CONTENT_URI.toString());
			DebugLog.e("EXTERNAL", MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
			
			// The last argument marks the observed media kind: 1 for both image observers and 2
			// for both video observers.
			externalImageObserver = new MediaObserver(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this, 1);
			internalImageObserver = new MediaObserver(this, MediaStore.Images.Media.INTERNAL_CONTENT_URI, this, 1);
			
			// Setup the video observers that will start the appropriate scan when new videos are taken
			externalVideoObserver = new MediaObserver(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this, 2);
			internalVideoObserver = new MediaObserver(this, MediaStore.Video.Media.INTERNAL_CONTENT_URI, this, 2);
			
			// The true flag also reports changes on descendant URIs, such as individual media
			// rows.
			getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
					externalImageObserver);
			getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true,
					internalImageObserver);
			getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true,
					externalVideoObserver);
			getContentResolver().registerContentObserver(MediaStore.Video.Media.INTERNAL_CONTENT_URI, true,
					internalVideoObserver);
			DebugLog.v("PhotoCopyService2", "Creating PhotocopyService");
		}
	}
		
	/**
	 * Stop the scan threads for Photos and Video
	 */
	private synchronized void stopScanThread() {
		// Quits the looper and nulls the static field so the next onCreate rebuilds the thread.
		// The scanHandler field still points at the old looper until then.
		if (scanThread != null) {
			scanThread.quit();
			scanThread = null;
		}
		DebugLog.v("PhotoCopyService2", "Stopping PhotoCopy Scan Threads");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DebugLog.i("PhotoCopyService2", "Starting PhotoCopy service");
		// 1 is START_STICKY, so the system recreates the service after killing it. The intent
		// itself is not used.
		return 1;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.i("PhotoCopyService2", "PhotoCopy destroyed");
		// The observers were only registered if external storage was mounted
		if (!stopped) {
			getContentResolver().unregisterContentObserver(externalImageObserver);
			getContentResolver().unregisterContentObserver(internalImageObserver);
			getContentResolver().unregisterContentObserver(externalVideoObserver);
			getContentResolver().unregisterContentObserver(internalVideoObserver);
			// Stop the handlers
			stopScanThread();
		}
	}
}
