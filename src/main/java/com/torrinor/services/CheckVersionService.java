/*
 * Runs once per intent on the IntentService worker thread: asks the cloud for the latest version,
 * compares it with the installed version code and, if it is newer, posts a notification whose tap
 * starts VersionUpdateService with the version and download URL. Any exception from the cloud call
 * ends the work silently.
 */
package com.torrinor.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.torrinor.R;
import com.torrinor.application.CopyApplication;
import com.torrinor.cloud.CloudApi;

public class CheckVersionService extends IntentService {

	public static final int CHECK_VERSION_INTENT_ID = 444;

	public CheckVersionService() {
		super(CheckVersionService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		CloudApi cloudapi = new CloudApi();
		Bundle bundle = null;

		try {
			bundle = cloudapi.checkVersion();
		} catch (Exception e) {
			e.printStackTrace();
			bundle = null;
		}

		if (bundle != null) {
			String version = bundle.getString("version");
			int versionCode, newVersionCode;
			versionCode = newVersionCode = 0;

			try {
				PackageInfo pi = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				versionCode = pi.versionCode;
				// Dots are stripped before parsing, so "2.1.5" becomes 215, which is then compared
				// with the installed integer versionCode.
				newVersionCode = Integer.parseInt(version.replaceAll("\\.", ""));
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
				newVersionCode = 0;
			} catch (NumberFormatException e) {
				e.printStackTrace();
				newVersionCode = 0;
			}

			// A failed package lookup or parse leaves newVersionCode at 0, so for any non-negative
			// installed code no notification is posted.
			if (newVersionCode > versionCode) {

				/** Creating notification for version update **/
				Intent updateIntent = new Intent(CopyApplication.getContext(),
						VersionUpdateService.class);
				updateIntent.putExtra("version",
						bundle.getString("version"));
				updateIntent.putExtra("url",
						bundle.getString("url"));
				PendingIntent pendingUpdateIntent = PendingIntent.getService(
						CopyApplication.getContext(), 0, updateIntent, 0);
				NotificationManager updateNotifyMan = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder updateBuilder = new NotificationCompat.Builder(
						this);
				updateBuilder
						.setContentIntent(pendingUpdateIntent)
						.setLargeIcon(
								BitmapFactory.decodeResource(getResources(),
										2130837770))
						.setSmallIcon(R.drawable.ic_notification)
						.setTicker("New Version Available")
						.setWhen(System.currentTimeMillis()).setOngoing(false)
						.setAutoCancel(true)
						.setContentTitle("New Version " + version)
						.setContentText("Click to download")
						.setOnlyAlertOnce(true);
				// A fixed notification id means a later check replaces this notification instead
				// of adding another; auto-cancel removes it once tapped.
				updateNotifyMan.notify(45, updateBuilder.build());

			}
		}
	}

}
