/*
 * Drives one status-bar notification, under a fixed id, for a run of transfers. beginNotification
 * records a transfer and posts an ongoing notification with an indeterminate bar. The update
 * methods rewrite the count and byte progress on the same builder. finishNotification replaces it
 * with a dismissible summary listing each recorded transfer with its status, but only after
 * beginNotification has run at least once.
 */
package com.torrinor.services.transfers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.torrinor.R;
import com.torrinor.activities.MainActivity;
import com.torrinor.database.TransferDbHelper;
import com.torrinor.models.Transfer;

import java.util.HashMap;
import java.util.Map;

public class TransferNotificationController {
	private static final int TRANSFER_NOTIFICATION_ID = 666;
	private static final String LOG_TAG = "TransferNotificationController";
	private Context mContext;
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mNotificationBuilder;
	private Bitmap mNotificationIcon;
	/**
	 * Keyed by transfer id, so adding a transfer twice keeps one entry, and it holds everything
	 * shown in the final summary.
	 */
	private HashMap<Long, Transfer> mTransferMap;
	private boolean mStarted = false;
	
	public TransferNotificationController(Context context) {
		mTransferMap = new HashMap<Long, Transfer>();
		mContext = context;
		mNotificationIcon = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.ic_notif_big);
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reused so each update changes only the fields it sets and reposts the rest unchanged.
		mNotificationBuilder = new NotificationCompat.Builder(mContext);
	}

	public void addTransfer(Transfer t) {
		mTransferMap.put(t.getId(), t);
	}

	public void beginNotification(Transfer t) {

		addTransfer(t);

		String name = t.getName();
		String title = (t.getType() == Transfer.TYPE_DOWNLOAD) ? "Downloading "
				+ name
				: "Uploading " + name;

		mNotificationBuilder.setContentIntent(getNotificationIntent())
				.setLargeIcon(mNotificationIcon)
				.setSmallIcon(R.drawable.ic_notification).setTicker("Transferring...")
				.setContentTitle(title).setProgress(0, 0, true).setOngoing(true);

		mNotificationManager.notify(TRANSFER_NOTIFICATION_ID,
				mNotificationBuilder.build());
		
		mStarted = true;
	}

	/**
	 * Shows finished over total; for example, 3 complete and 2 enqueued gives "3/5".
	 */
	public void updateTransferCount(long completeCount, long enqueuedCount) {
		String progress = String.valueOf(completeCount) + "/"
				+ String.valueOf(completeCount + enqueuedCount);
		mNotificationBuilder.setContentInfo(progress);
		mNotificationManager.notify(TRANSFER_NOTIFICATION_ID,
				mNotificationBuilder.build());
	}

	public void updateTransferProgress(long completeBytes, long totalBytes,
			boolean indeterminate) {
		// setProgress takes ints, so both values are divided by a scale that brings the total
		// under Integer.MAX_VALUE. For example, 5,000,000,000 bytes gives scale 5,000,000,000 /
		// 2,147,483,647 + 1 = 3 and a max of 1,666,666,666, while totals below the limit keep
		// scale 1.
		long scale = totalBytes / Integer.MAX_VALUE + 1;
		mNotificationBuilder.setProgress((int) (completeBytes / scale),
				(int) (totalBytes / scale), indeterminate);
		mNotificationManager.notify(TRANSFER_NOTIFICATION_ID,
				mNotificationBuilder.build());
	}

	public void updateNotification(long completeCount, long enqueuedCount,
			long completeBytes, long totalBytes, boolean indeterminate) {
		updateTransferCount(completeCount, enqueuedCount);
		updateTransferProgress(completeBytes, totalBytes, indeterminate);
		
	}

	public void finishNotification() {
		
		if(mStarted){
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				mContext);
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle(
				builder);
		// Each line's status is read from the database now, not from the stored Transfer.
		for (Map.Entry<Long, Transfer> entry : mTransferMap.entrySet()) {
			inboxStyle.addLine(getStatusString(entry.getValue()));
		}
		inboxStyle.setBigContentTitle("Completed Transfers:");
		inboxStyle.setSummaryText(mTransferMap.size() + " files");

		builder.setContentIntent(getNotificationIntent())
				.setLargeIcon(mNotificationIcon)
				.setSmallIcon(R.drawable.ic_notification)
				.setContentTitle("Done Transferring")
				.setContentText(mTransferMap.size() + " files").setOngoing(false)
				.setAutoCancel(true).setOnlyAlertOnce(true).setTicker("Finished")
				.setStyle(inboxStyle);

		mNotificationManager.notify(TRANSFER_NOTIFICATION_ID, builder.build());
		}
	}

	private String getStatusString(Transfer t) {
		TransferDbHelper helper = new TransferDbHelper(mContext);
		int status = helper.getStatusById(t.getId());

		StringBuilder builder = new StringBuilder();

		// Any other status adds no label, leaving only the spaced name.
		switch (status) {
		case Transfer.STATUS_FINISHED:
			builder.append((t.getType() == Transfer.TYPE_DOWNLOAD) ? "Downloaded"
					: "Uploaded");
			break;
		case Transfer.STATUS_FAILED:
			builder.append("Failed");
			break;
		case Transfer.STATUS_CANCELLED:
			builder.append("Cancelled");
			break;
		}

		builder.append("  ").append(t.getName());

		return builder.toString();
	}

	private PendingIntent getNotificationIntent() {
		Intent notIntent = new Intent(mContext, MainActivity.class);
		// These flags bring an existing MainActivity to the front instead of stacking a new one.
		notIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		notIntent.setAction(Intent.ACTION_MAIN).putExtra(
				"com.torrinor.intent.ui.extra.OPEN_TRANSFERS", true);

		PendingIntent pIntent = PendingIntent.getActivity(mContext, 0,
				notIntent, 0);

		return pIntent;
	}
}
