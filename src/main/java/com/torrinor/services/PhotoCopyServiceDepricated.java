/*
 * Sticky background service that, when external storage is mounted, registers a PhotoCopyObserver
 * on the external image store starting from the current time, plus a NetworkReceiver for
 * connectivity changes. It unregisters both on destroy.
 */
package com.torrinor.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import com.torrinor.util.Util;

import java.sql.Timestamp;
import java.util.Date;

public class PhotoCopyServiceDepricated extends Service {

	private final BroadcastReceiver mNetworkReceiver = new NetworkReceiver(this);

	private PhotoCopyObserver mObserverExternal;

	boolean mOnWifi;

	private boolean stopDueToSdMount = false;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		String state = Environment.getExternalStorageState();

		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			// shutDown and take the service down with us
			stopSelf();
			// Marks that the receiver was never registered, so onDestroy skips unregistering it.
			stopDueToSdMount = true;
		} else {
			mOnWifi = Util.isNetworkWifi(this);
			mObserverExternal = new PhotoCopyObserver(this,
					new Timestamp(new Date().getTime()).getTime());
			this.getApplicationContext()
					.getContentResolver()
					.registerContentObserver(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							false, mObserverExternal);

			registerReceiver(mNetworkReceiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
			super.onCreate();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("PhotoCopy", "PhotoCopy Service Started");
		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (!stopDueToSdMount)
			unregisterReceiver(mNetworkReceiver);
		
		// The observer exists only when storage was mounted in onCreate.
		if(mObserverExternal != null)
			getApplicationContext().getContentResolver()
				.unregisterContentObserver(mObserverExternal);

		Log.d("PhotoCopy", "UNREGISTERED");

		Log.d("PhotoCopy", "PhotoCopy Service Stopped");
		super.onDestroy();
	}

}
