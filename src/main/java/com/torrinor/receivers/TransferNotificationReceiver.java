/*
 * Turns transfer-progress broadcasts into one status-bar notification with id 999, so each update
 * replaces the previous one. onReceive reads the byte counts, parent folder and status from the
 * intent extras, and it skips the broadcast entirely when it is marked blocking. Statuses 3, 4 and
 * 5 post a dismissable final message. Every other status, including a missing one (-1), posts an
 * ongoing progress notification. The parent folder name is kept in a static field between
 * broadcasts, so one lookup serves later updates of the same parent.
 */
package com.torrinor.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.torrinor.R;
import com.torrinor.activities.MainActivity;
import com.torrinor.models.File;

/**
 * 
 *	
 * Implementation of a {@link android.content.BroadcastReceiver} that listens
 * for changes on a transfer.  This is used to update the status notification showing
 * transfer progress.
 * 
 */
public class TransferNotificationReceiver extends BroadcastReceiver {
	private static boolean transferring = false;
	private NotificationManager notificationManager;
	/**
	 * Cached across broadcasts. It is refreshed only when a broadcast flags a new parent, and it
	 * is cleared when the parent id is missing or not positive.
	 */
	private static String parentName;
	/** The small notification icon, as TransferNotificationController sets it. */
	private static final int SMALL_ICON = R.drawable.ic_notification;

	/**
	 * BroadcastReceiver receiving intents for transfer updates and displaying a status
	 * notification with the information about that transfer.
	 * 
	 * @param context Context of the receiving Activity
	 * @param intent Intent received with the transfer update
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The byte counts default to -1, so if both are missing the percentage works out to
		// -1*100/-1 = 100.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String fileNames = intent.getStringExtra("com.torrinor.intent.transfers.extra.FILE_NAMES");
		long completedBytes = intent.getLongExtra("com.torrinor.intent.transfers.extra.EXTRA_COMPLETED_BYTES", -1L);
		long totalBytes = intent.getLongExtra("com.torrinor.intent.transfers.extra.EXTRA_TOTAL_BYTES", -1L);
		long parentId = intent.getLongExtra("com.torrinor.intent.transfers.extra.EXTRA_PARENT_ID", -1L);
		boolean newParent = intent.getBooleanExtra("com.torrinor.intent.transfers.extra.EXTRA_NEW_PARENT", false);
		int status = intent.getIntExtra("com.torrinor.intent.transfers.extra.EXTRA_STATUS", -1);

		// Blocking broadcasts leave the current notification untouched.
		if (intent.getBooleanExtra("com.torrinor.intent.transfers.extra.BLOCKING", false)) {
			return;
		}
		
		// Calculate the percentage of this file that has been transferred
		int percentage = totalBytes != 0 ? (int)(completedBytes * 100 / totalBytes) : 0;
		
		// Get the parent name of this transfer if it's available
		if(parentId > 0 && newParent) {
			// Looks up the parent file's "name" column by id. If no row matches, the previous
			// parentName is kept.
			String selectionString = "_id=" + parentId;
			Cursor parentCursor = context.getContentResolver().query(File.CONTENT_URI, null, selectionString, null, null);
			if(parentCursor.moveToFirst()) {
				parentName = parentCursor.getString(parentCursor.getColumnIndex("name"));
			}
			parentCursor.close();
		} else if(parentId <= 0) {
			parentName = null;
		}
		
		// Switch on the status
		if (status == 3) {
			
			// The three final states differ only in title and ticker. Each one is not ongoing,
			// auto-cancels and opens the transfers screen when tapped.
			final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
			final Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notif_big);
			notificationBuilder.setContentIntent(buildContentIntent(context)).setLargeIcon(largeIcon);
			NotificationCompat.Builder progressBuilder = notificationBuilder.setSmallIcon(SMALL_ICON);
			progressBuilder.setContentTitle(context.getString(R.string.done_transferring));
			progressBuilder.setOngoing(false);
			progressBuilder.setAutoCancel(true).setOnlyAlertOnce(true).setTicker(context.getString(R.string.finished)).setWhen(0L);
			// Reusing id 999 replaces the progress notification instead of adding a second one.
			notificationManager.notify(999, notificationBuilder.build());
			transferring = false;
			
		} else if (status == 4) {
			
			final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
			final Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notif_big);
			notificationBuilder.setContentIntent(buildContentIntent(context)).setLargeIcon(largeIcon);
			NotificationCompat.Builder progressBuilder = notificationBuilder.setSmallIcon(SMALL_ICON);
			progressBuilder.setContentTitle(context.getString(R.string.transfer_cancelled));
			progressBuilder.setOngoing(false);
			progressBuilder.setAutoCancel(true).setOnlyAlertOnce(true).setTicker(context.getString(R.string.transfer_cancelled)).setWhen(0L);
			notificationManager.notify(999, notificationBuilder.build());			
			transferring = false;
			
		} else if (status == 5) {
			
			final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
			final Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notif_big);
			notificationBuilder.setContentIntent(buildContentIntent(context)).setLargeIcon(largeIcon);
			NotificationCompat.Builder progressBuilder = notificationBuilder.setSmallIcon(SMALL_ICON);
			progressBuilder.setContentTitle(context.getString(R.string.transfer_interrupted));
			progressBuilder.setOngoing(false);
			progressBuilder.setAutoCancel(true).setOnlyAlertOnce(true).setTicker(context.getString(R.string.transfer_interrupted)).setWhen(0L);
			
			notificationManager.notify(999, notificationBuilder.build());
			transferring = false;
		
		} else if ((status != 3)) {
			
			// For in-progress updates, the title is the parent name when one is known. The file
			// names then move to the content text; otherwise they become the title.
			transferring = true;
			final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
			final Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notif_big);
			notificationBuilder.setContentIntent(buildContentIntent(context)).setLargeIcon(largeIcon);
			NotificationCompat.Builder contentBuilder = notificationBuilder.setSmallIcon(SMALL_ICON).setTicker(context.getString(R.string.transferring));
			contentBuilder.setContentTitle(parentName != null ? parentName : fileNames);
			contentBuilder.setContentText(parentName != null ? fileNames : null);
			// The percentage is completedBytes*100/totalBytes, so 512 of 2048 bytes shows 25. A
			// zero total gives 0 and an indeterminate bar, which avoids dividing by zero.
			NotificationCompat.Builder progressBuilder = contentBuilder.setProgress(100,
					percentage, totalBytes == 0L);
			progressBuilder.setOngoing(true);
			progressBuilder.setAutoCancel(true).setOnlyAlertOnce(true).setWhen(0L);

			final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
			// With no parent name, both the expanded title and text are null, so only the regular
			// title shows.
			bigTextStyle.setBigContentTitle(parentName);
			String text = (parentName == null) ? null : fileNames;
			bigTextStyle.bigText(text);
			notificationBuilder.setStyle(bigTextStyle);
			notificationManager.notify(999, notificationBuilder.build());
		}

	}
	/**
	 * Build an Intent to be executed when the notification is pressed.  
	 * 
	 * @param context Context to launch MainActivity from when notification is pressed
	 */
	private static PendingIntent buildContentIntent(Context context) {

		// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
		// stacking a new one, and the extra asks it to open the transfers view.
		Intent i = new Intent(context, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.setAction(Intent.ACTION_MAIN);
		i.putExtra("com.torrinor.intent.ui.extra.OPEN_TRANSFERS", true);
		// Request code 0 and no flags, so every notification from here resolves to the same
		// PendingIntent.
		return PendingIntent.getActivity(context, 0, i, 0);
	}

}
