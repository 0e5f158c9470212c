/*
 * Runs one upload/download queue on a background looper, driven by messages from the owning
 * service that add, cancel, resume or convert transfer rows in the database. startNextTransfer
 * reads the next queued row, wraps it in an upload or download runner inside a Task, marks it
 * transferring and executes it. The success and error listeners update the row, clear mTask and
 * call startNextTransfer again, so transfers follow one another until no row is left, at which
 * point the service is stopped with the latest startId. Each new start from a message or a network
 * change happens only while mTask or mCurrentTransfer is null. A content observer keeps the
 * waiting count for the notification, and a network receiver restarts an idle queue when
 * connectivity returns.
 */
package com.torrinor.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.torrinor.R;
import com.torrinor.activities.MainActivity;
import com.torrinor.database.TransferDbHelper;
import com.torrinor.cloud.CloudApi;
import com.torrinor.models.Transfer;
import com.torrinor.runners.DownloadFileRunner2;
import com.torrinor.runners.Runner;
import com.torrinor.runners.UploadFileRunner;
import com.torrinor.tasks.Task;
import com.torrinor.util.FileUtil;
import com.torrinor.util.LowPassBitrateEstimator;
import com.torrinor.util.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * Worker handler responsible for uploading and downloading.
 *
 * New, resume and photocopy messages carry the startId in arg1,
 * used to stopSelf once the queue is empty.
 */
public class TransferQueueHandler extends Handler {
	/**
	 * While the stored fail count is below 7, an error puts the transfer back in the queue and
	 * raises the count. Once the count has reached 7, the next error marks the transfer failed.
	 */
	private static final int MAX_RETRY = 7;
	/**
	 * Values of Message.what that handleMessage dispatches on.
	 */
	public static final int WHAT_NEW_TRANSFER = 0;
	public static final int WHAT_CANCEL_TRANSFER = 1;
	public static final int WHAT_RESUME_TRANSFERS = 2;
	public static final int WHAT_PHOTOCOPY_TRANSFERS = 3;
	
	public static final int TYPE_ADD = 0, TYPE_UPDATE_STATUS = 1, TYPE_UPDATE_PROGRESS = 2; //transfer queue message types
	/**
	 * The foreground notification, its progress updates and the done notification in destroy all
	 * use this ID, so each one replaces the one before it.
	 */
	private static final int TRANSFER_NOTIFICATION_ID = 1;
	/**
	 * Static, so it is created once for all instances. It is bound to the main looper so that
	 * error toasts are shown on the UI thread.
	 */
	static Handler sErrorHandler;
	
	/**
	 * Upload and download rates are smoothed separately, and the same estimator is passed to every
	 * runner of its kind, so its state carries over from one transfer to the next.
	 */
	LowPassBitrateEstimator mDownloadEstimator = new LowPassBitrateEstimator(); 
	LowPassBitrateEstimator mUploadEstimator = new LowPassBitrateEstimator();	
	
	TransferDbHelper mDbHelper;
	ContentResolver mResolver;
	Context mContext;

	Task mTask;
	Transfer mCurrentTransfer;
	boolean mNetworkAvailable;
	/**
	 * Starts at 1 so the running transfer counts itself, and is raised on each success. It is
	 * shown as mWorkingCount/(mWorkingCount+mWaitingCount): after two successes with 4 rows queued
	 * the text reads "3/7".
	 */
	int mWorkingCount = 1;
	/**
	 * Stays null until the observer first fires. Progress callbacks skip the notification update
	 * until then.
	 */
	Long mWaitingCount = null;
	private NotificationManager mNotificationManager;
	private Service mService;
	private Notification mNotification;
	Handler mRetryHandler;
	/**
	 * Passed to stopSelf(int), which stops the service only if no newer start request has arrived,
	 * so a late request keeps the service alive.
	 */
	private int mMostRecentStartId;
	private String doneString = "Done Transferring Files";
	
	public TransferQueueHandler(Looper looper, Service service) {
		super(looper);
		this.mService = service;
		mContext = mService;
		mResolver = mContext.getContentResolver();
		mDbHelper = new TransferDbHelper(mContext);
		mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Registering the observer with this handler makes onChange run on the queue's looper, the
		// same thread as handleMessage.
		mResolver.registerContentObserver(Transfer.CONTENT_URI, true, mTransferQueueStatusObserver);
		// Passing this handler as the scheduler makes onReceive run on the queue thread, so
		// network changes never race with handleMessage.
		mService.registerReceiver(mNetworkStatusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, this);
		if (sErrorHandler == null) { //must be initiated on UI thread
			sErrorHandler = new Handler(mService.getMainLooper(), new ErrorToastCallback(this));
		}
		// Passing false records the current network state without starting the queue. The first
		// message starts it.
		updateNetworkState(false);
	}

	/**
	 * Field initializers run before the constructor body, so this observer and the receiver below
	 * already exist when the constructor registers them.
	 */
	private ContentObserver mTransferQueueStatusObserver = new QueueCountObserver(this, this);

	private BroadcastReceiver mNetworkStatusReceiver = new NetworkReceiver(this);
	
	@Override
	public void handleMessage(Message msg) {
		long id;
		switch (msg.what) {
		case WHAT_NEW_TRANSFER: //new transfer(s), most recent startId in arg1
			mMostRecentStartId = msg.arg1;
			if (msg.obj instanceof Transfer[]) { //new transfers were inserted
				Transfer[] transfers = (Transfer[])msg.obj;
				//then add to database
				mDbHelper.bulkAddTransfer(transfers);
				// If a task is already running, the new rows are picked up later when its listener
				// calls startNextTransfer.
				if (mTask == null) {
					startNextTransfer();
				}
			} 
			else { //no new transfers were added
				//kick off queue if current task is null
				if (mTask == null) {
					startNextTransfer();		
				}
			}

			break;
		case WHAT_CANCEL_TRANSFER: //cancel a transfer
			// The id comes from the message's Bundle. A missing or non-positive id is ignored.
			id = msg.getData().getLong("id");
			if (id > 0) {
				// Setting mCurrentTransfer to null makes the running listener's isStopped return
				// true, because the queue no longer points at its transfer.
				if (mCurrentTransfer != null && mCurrentTransfer.getId() == id) {
					mTask.Cancel();
					mDbHelper.removeTransfer(mCurrentTransfer);
					mCurrentTransfer = null;
					startNextTransfer();
				}
				else {
					// A transfer that is not running is just removed from the queue, and a
					// download also loses its partly written local file. The chain is restarted
					// only if nothing is running.
					Transfer t = mDbHelper.getTransferById(id);
					mDbHelper.removeTransfer(t);
					if (t.getType() == Transfer.TYPE_DOWNLOAD) //download
						deletePartiallyTransferredIfExists(t);
					if (mCurrentTransfer == null)
						startNextTransfer();	
				}		
			}
			break;
			
		case WHAT_RESUME_TRANSFERS:
			mMostRecentStartId = msg.arg1;
			if (mCurrentTransfer == null) {
				// Hung rows are restored and the chain started only when no transfer is in
				// progress.
				ArrayList<Transfer> transfers = mDbHelper.getHungTransfers();
				mDbHelper.restoreHungTransfers(transfers);
				startNextTransfer();
			}
			break;
		case WHAT_PHOTOCOPY_TRANSFERS:
			mMostRecentStartId = msg.arg1;
			if (mCurrentTransfer == null) {
				// Wifi-only rows are converted and the chain started only when no transfer is in
				// progress.
				ArrayList<Transfer> transfers = mDbHelper.getWifiOnlyTransfers();
				mDbHelper.convertWifiOnlyTransfers(transfers);
				startNextTransfer();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A row found while the network is down leaves the queue idle without stopping the service, so
	 * updateNetworkState can restart it later. A wifi-only row found off wifi is marked
	 * STATUS_WIFI_ONLY and the method calls itself for the next row. An empty queue stops the
	 * service.
	 */
	final void startNextTransfer() {
		Transfer nextTransfer;
		Runner nextRunner = null;
		nextTransfer = mDbHelper.getNextTransferInQueue();
		if (nextTransfer != null && !mNetworkAvailable) {
			mCurrentTransfer = null;
			return;
		}
		mCurrentTransfer = nextTransfer;
		if (mCurrentTransfer != null) {
			int type = mCurrentTransfer.getType();
			if (type == Transfer.TYPE_WIFI_ONLY && !Util.isNetworkWifi(mService)) { //photocopy transfers wait for wifi
				mDbHelper.updateStatus(mCurrentTransfer, Transfer.STATUS_WIFI_ONLY, false);
				mCurrentTransfer = null;
				mTask = null;
				startNextTransfer();
			} 
			else {
				// The notification is built once, by the first transfer that starts. Later
				// transfers change only its text through updateNotification.
				if (mNotification == null)
					beginNotification();
				TransferProgressListener listener = new TransferProgressListener(this);
				// Wifi-only transfers are uploads, so they go through the upload runner.
				if (type == Transfer.TYPE_UPLOAD || type == Transfer.TYPE_WIFI_ONLY) { //upload or photocopy
					nextRunner = new UploadFileRunner(mContext, mCurrentTransfer, listener, mUploadEstimator);
				}
				else if (type == Transfer.TYPE_DOWNLOAD) { //download
					nextRunner = new DownloadFileRunner2(mContext, mCurrentTransfer, listener, mDownloadEstimator);
				}

				mTask = new Task(mContext, nextRunner, new TransferSuccessListener(this), new TransferErrorListener(this));
				// The row is marked transferring before execute, so the observer's queued count no
				// longer includes it.
				mDbHelper.updateStatus(mCurrentTransfer, Transfer.STATUS_TRANSFERRING, false);
				mTask.execute();
			}
		} 
		else {
			// mService is null after destroy, and then no stopSelf is attempted.
			if (mService != null)
				mService.stopSelf(mMostRecentStartId);
		}
	}
	
	/**
	 * Builds an ongoing notification that opens MainActivity and brings the service to the
	 * foreground. The progress bar is indeterminate (max 0) until the first progress update.
	 */
	private void beginNotification() {
		mNotification = new Notification(R.drawable.ic_menu_copy_bw, "Transferring...", System.currentTimeMillis());
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_transfer);
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mNotification.contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
		mNotification.contentView.setImageViewResource(R.id.transfer_notification_image, R.drawable.ic_menu_copy_bw);
		int type = mCurrentTransfer.getType();
		mNotification.contentView.setTextViewText(R.id.transfer_notification_title, (type == Transfer.TYPE_UPLOAD || type == Transfer.TYPE_WIFI_ONLY) ? "Uploading "+mCurrentTransfer.getName() : "Downloading "+mCurrentTransfer.getName());
		mNotification.contentView.setProgressBar(R.id.transfer_notification_progress, 0, 0, true);

		mService.startForeground(TRANSFER_NOTIFICATION_ID, mNotification);
	}

	final void updateNotification(long bytes, long total) {
		// Dividing as doubles avoids long division, which would give 0 until the transfer
		// completes. For example, 250 of 1000 bytes gives 25.
		int progress = (int)(((double)bytes/total)*100);
		mNotification.contentView.setTextViewText(R.id.transfer_notification_title, (mCurrentTransfer.getType() == Transfer.TYPE_UPLOAD || mCurrentTransfer.getType() == Transfer.TYPE_WIFI_ONLY) ? "Uploading "+mCurrentTransfer.getName() : "Downloading "+mCurrentTransfer.getName());
		mNotification.contentView.setTextViewText(R.id.transfer_notification_wait_text, Integer.toString(mWorkingCount)+"/"+Long.toString(mWorkingCount + mWaitingCount));
		mNotification.contentView.setTextViewText(R.id.transfer_notification_progress_text, Integer.toString(progress)+"%");
		mNotification.contentView.setProgressBar(R.id.transfer_notification_progress, 100, progress, false);
		mNotificationManager.notify(TRANSFER_NOTIFICATION_ID, mNotification);
	}

	/**
	 * Called when network state changes, and kicks off tasks
	 * when the network has just become available
	 */
	final void updateNetworkState(boolean network) {
		boolean restart = false;
		// A restart is wanted only when the state changes from unavailable to available, not on
		// every connectivity broadcast.
		boolean oldstate = mNetworkAvailable;
		mNetworkAvailable = Util.isNetworkAvailable(mContext);
		if (oldstate == false && mNetworkAvailable == true)
			restart = true;
		// Only the receiver passes true, so the constructor's call never starts a transfer.
		if (network && mCurrentTransfer == null && restart)
			startNextTransfer();
	}
	
	/**
	 * Builds the local file path from the directory of the destination path and the file part of
	 * the name, and deletes that file if it exists.
	 */
	static void deletePartiallyTransferredIfExists(Transfer t) {
		File test = new File(FileUtil.RemoveFileFromPath(t.getDestionationPath()));
		File test2 = new File(test, FileUtil.GetFileFromPath(t.getName()));
		if (test2.exists())
			test2.delete();
	}
	
	/**
	 * Unregisters the observer and receiver, drops pending retries, and replaces the ongoing
	 * notification with a finished one when a transfer ever ran. It then nulls the context and
	 * service and cancels the running task.
	 */
	public void destroy() {
		mResolver.unregisterContentObserver(mTransferQueueStatusObserver);
		mService.unregisterReceiver(mNetworkStatusReceiver);
		if (mRetryHandler != null) {
			mRetryHandler.removeCallbacksAndMessages(null);
			mRetryHandler = null;
		}	
		// Sent with no extras.
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.torrinor.intent.action.TRANSFER_SPEED_UPDATE"));
		// The notification uses the same ID, so the ongoing foreground notification is replaced by
		// an auto-cancelling one.
		if (mNotification != null) {
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
			NotificationCompat.Builder notif = new NotificationCompat.Builder(mContext)
					.setSmallIcon(R.drawable.ic_menu_copy_bw).setTicker("Transfer Finished")
					.setWhen(System.currentTimeMillis()).setAutoCancel(true)
					.setContentTitle(doneString).setContentIntent(contentIntent);
			mNotificationManager.notify(TRANSFER_NOTIFICATION_ID, notif.build());
		}
		// With mContext null the error callback shows no toast, and with mService null
		// startNextTransfer no longer stops the service.
		mContext = null;
		mService = null;
		if (mTask != null) {
			mTask.Cancel();
			mTask = null;
		}
	}
	// Shows a transfer's error on the main thread.
	static class ErrorToastCallback implements Handler.Callback {
		private final TransferQueueHandler mQueue;

		ErrorToastCallback(TransferQueueHandler queue) {
			mQueue = queue;
		}

		@Override
		public boolean handleMessage(Message msg) {
			// Returning true marks the message as handled even when no toast is shown.
			if (mQueue.mContext != null)
				Toast.makeText(mQueue.mContext, (String) msg.obj, Toast.LENGTH_LONG).show();
			return true;
		}
	}

	// Keeps the current transfer's size and progress in its row and in the notification.
	static class TransferProgressListener implements CloudApi.TransferStatusListener {
		private final TransferQueueHandler mQueue;
		private final Transfer mTransfer;

		TransferProgressListener(TransferQueueHandler queue) {
			mQueue = queue;
			// Captures the transfer at creation, so every callback updates this transfer even
			// after the queue has moved on, and isStopped can compare by identity.
			mTransfer = queue.mCurrentTransfer;
		}

		@Override
		public void onSizeKnown(long totalSize) {
			mTransfer.setSize(totalSize);
			mQueue.mDbHelper.updateSize(mTransfer, totalSize);
		}

		@Override
		public void onProgress(long completed) {
			mTransfer.setProgress(completed);
			mQueue.mDbHelper.updateProgress(mTransfer, completed);
			if (mQueue.mWaitingCount != null)
				mQueue.updateNotification(completed, mTransfer.getSize());
		}

		@Override
		public boolean isStopped() {
			// Tells the runner to stop when the task has been cleared or cancelled, or when the
			// queue's current transfer is no longer this one, as after a cancel.
			return mQueue.mTask == null || mQueue.mTask.isCancelled() || mQueue.mCurrentTransfer != mTransfer;
		}
	}

	// A finished transfer is marked done and the next one starts.
	static class TransferSuccessListener implements Task.TaskListener {
		private final TransferQueueHandler mQueue;

		TransferSuccessListener(TransferQueueHandler queue) {
			mQueue = queue;
		}

		@Override
		public void onTaskStart() {
		}

		@Override
		public void onTaskSuccess(Task.TaskRunner runner) {
			mQueue.mDbHelper.updateStatus(mQueue.mCurrentTransfer, Transfer.STATUS_FINISHED, true);
			// The count is raised before the next transfer starts, so that transfer's notification
			// shows the new number.
			mQueue.mWorkingCount++;
			mQueue.mTask = null;
			mQueue.startNextTransfer();
		}

		@Override
		public void onTaskFail() {
		}
	}

	// A failed transfer goes back to the queue until it has failed MAX_RETRY times, then is
	// marked failed; its error is shown either way.
	static class TransferErrorListener implements Task.TaskErrorListener {
		private final TransferQueueHandler mQueue;

		TransferErrorListener(TransferQueueHandler queue) {
			mQueue = queue;
		}

		@Override
		public void onTaskError(Task.TaskRunner runner, String message) {
			// The message string is posted to the main-thread handler, which shows it as a toast.
			sErrorHandler.obtainMessage(0, message).sendToTarget();
			Transfer transfer = mQueue.mCurrentTransfer;
			if (mQueue.mDbHelper.getFailCount(transfer) < MAX_RETRY) {
				mQueue.mDbHelper.incrementFailCount(transfer);
				mQueue.mDbHelper.updateStatus(transfer, Transfer.STATUS_NEW, false);
			} else {
				mQueue.mDbHelper.updateStatus(transfer, Transfer.STATUS_FAILED, true);
			}
			mQueue.mTask = null;
			mQueue.startNextTransfer();
		}
	}

	// Counts the queued transfers whenever the transfer table changes.
	static class QueueCountObserver extends ContentObserver {
		private final TransferQueueHandler mQueue;

		QueueCountObserver(TransferQueueHandler queue, Handler handler) {
			super(handler);
			mQueue = queue;
		}

		@Override
		public void onChange(boolean selfChange) {
			// Runs on the queue thread because of the handler given at registration.
			mQueue.mWaitingCount = (long) mQueue.mDbHelper.getQueuedCount();
		}
	}

	static class NetworkReceiver extends BroadcastReceiver {
		private final TransferQueueHandler mQueue;

		NetworkReceiver(TransferQueueHandler queue) {
			mQueue = queue;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Passing true lets a change to connected start an idle queue.
			mQueue.updateNetworkState(true);
		}
	}
}
