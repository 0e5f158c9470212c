/*
 * Sticky service that starts a PushThread on create and ends it on destroy. It listens for the
 * local broadcast action "com.torrinor.newInvite" and shows a share-invite notification built from
 * the intent's title and body extras. The receiver is built in the constructor, so the same
 * instance is registered and later unregistered.
 */
package com.torrinor.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.torrinor.R;
import com.torrinor.threads.PushThread;

public class PushService extends Service {
	
	private BroadcastReceiver mPushReceiver;
	private PushThread mPushThread;
	
	NotificationManager mNotifyManager;

	private static final int INVITE_NOTIFICATION_ID = 2;
	
	int mIcon = R.drawable.ic_notification;
	CharSequence mTickerText = "New Share Invite";
	CharSequence mTitleText;
	CharSequence mBodyText;

	public PushService()	{
		
		mPushReceiver = new PushReceiver(this);
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		
		return null;
	}

	@Override
	public void onCreate() {
		
		mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Registered with LocalBroadcastManager, so only broadcasts sent through it within this
		// process reach the receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(mPushReceiver, new IntentFilter(
				"com.torrinor.newInvite"));
		
		mPushThread = new PushThread(this);
		mPushThread.begin();
		
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		Log.d("Copy Push", "Push service started");
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		
		mPushThread.end();
		mPushThread = null;
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mPushReceiver);
		
		Log.d("Copy Push", "Push service ended");
		super.onDestroy();
	}

	// Tells the user of a new share invite that the push thread announces.
	static class PushReceiver extends BroadcastReceiver {
		private final PushService mService;

		PushReceiver(PushService service) {
			mService = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras are stored in the service's fields before building, so the latest title
			// and body stay there after the notification is shown.
			mService.mTitleText = intent.getStringExtra("title");
			mService.mBodyText = intent.getStringExtra("body");
			NotificationCompat.Builder builder = new NotificationCompat.Builder(mService)
					.setSmallIcon(mService.mIcon).setTicker(mService.mTickerText)
					.setContentTitle(mService.mTitleText).setContentText(mService.mBodyText)
					.setAutoCancel(true);
			// A fixed id of 2 means each new invite replaces the previous invite notification
			// rather than stacking.
			mService.mNotifyManager.notify(INVITE_NOTIFICATION_ID, builder.build());
		}
	}
}
