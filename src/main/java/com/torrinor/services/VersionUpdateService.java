/*
 * IntentService that downloads an update package from the "url" extra into the app's external
 * cache folder as update.apk and reports the download in one notification. onHandleIntent shows an
 * indeterminate notification and starts UpdateDownloadTask, which streams the response to the file
 * and publishes progress after each chunk. When the task ends, NotificationDownloadListener
 * replaces the notification with a tap-to-install or a tap-to-retry one. All three stages use the
 * same notification ID, so each one replaces the previous.
 */
package com.torrinor.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.torrinor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionUpdateService extends IntentService {
	private static final int DOWNLOADING_NOTIF_ID = 30303;
	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotificationManager;
	/**
	 * Kept so that failNotification can rebuild the retry intent with the same extras.
	 */
	private String mUrl;
	private String mVersion;

	public VersionUpdateService() {
		super(VersionUpdateService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mBuilder = new NotificationCompat.Builder(this);
		mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		mUrl = intent.getStringExtra("url");
		mVersion = intent.getStringExtra("version");
		// The package is written under the app's folder on external storage, not in internal
		// storage.
		File cache = new File(Environment.getExternalStorageDirectory(),
				"Android/data/"+getPackageName()+"/cache/");
		final NotificationDownloadListener listener = new NotificationDownloadListener(this);
		UpdateDownloadTask task = new UpdateDownloadTask(this, mUrl, listener, cache);
		// The notification is shown before the task starts, so an indeterminate bar appears until
		// the first progress update.
		beginNotification();
		task.execute();
	}

	private void beginNotification() {
		mBuilder.setContentIntent(null)
		.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_copy_bw))
		.setSmallIcon(R.drawable.ic_notification)
		.setProgress(0, 0, true)
		.setContentTitle("Downloading version " + mVersion)
		.setTicker("Downloading...")
		.setOngoing(true);

		mNotificationManager.notify(DOWNLOADING_NOTIF_ID, mBuilder.build());
	}

	final void updateNotification(int current, int max) {
		// The values come straight from the task: bytes read so far and the response's content
		// length.
		mBuilder.setProgress(max, current, false);
		mNotificationManager.notify(DOWNLOADING_NOTIF_ID, mBuilder.build());
	}

	final void failNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		Intent retry = new Intent(this, VersionUpdateService.class);
		retry.putExtra("url", mUrl);
		retry.putExtra("version", mVersion);
		// Tapping the notification restarts this service with the same url and version.
		// FLAG_UPDATE_CURRENT makes an existing pending intent carry these latest extras.
		builder.setContentIntent(PendingIntent.getService(this, 0, retry, PendingIntent.FLAG_UPDATE_CURRENT))
		.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_copy_bw))
		.setSmallIcon(R.drawable.ic_notification)
		.setContentTitle("Failed to Download Version "+mVersion)
		.setContentText("Click to try again")
		.setOngoing(false)
		.setOnlyAlertOnce(true)
		.setAutoCancel(true)
		.setWhen(System.currentTimeMillis())
		.setTicker("Download Failed");
		mNotificationManager.notify(DOWNLOADING_NOTIF_ID, builder.build());
	}

	final void finishNotification(Uri uri) {
		Intent newIntent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type lets the system installer handle the downloaded file.
		newIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(this, 0, newIntent, 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentIntent(pi)
		.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_menu_copy_bw))
		.setSmallIcon(R.drawable.ic_notification)
		.setContentTitle("Successfully Downloaded Version "+mVersion)
		.setContentText("Click to install")
		.setOngoing(false)
		.setOnlyAlertOnce(true)
		.setAutoCancel(true)
		.setTicker("Update Downloaded");
		mNotificationManager.notify(DOWNLOADING_NOTIF_ID, builder.build());
	}

	/**
	 * Callbacks from UpdateDownloadTask, delivered through AsyncTask's onProgressUpdate and
	 * onPostExecute.
	 */
	public interface DownloadListener
	{
	  void onFinish(Uri file);

	  void onFail(Exception err);

	  void onProgressUpdate(int current, int total);
	}

	// Reports the download's course in the notification.
	static class NotificationDownloadListener implements DownloadListener {
		private final VersionUpdateService mService;

		NotificationDownloadListener(VersionUpdateService service) {
			mService = service;
		}

		public void onFinish(Uri file) {
			mService.finishNotification(file);
		}

		public void onFail(Exception err) {
			mService.failNotification();
		}

		public void onProgressUpdate(int current, int total) {
			mService.updateNotification(current, total);
		}
	}

	// Downloads the package at url into the cache folder.
	public static class UpdateDownloadTask extends AsyncTask<Void, Integer, Uri> {
		private final String mUrl;
		private final DownloadListener mListener;
		private final File mCache;
		private Exception mError;

		public UpdateDownloadTask(Context context, String url, DownloadListener listener, File cache) {
			mUrl = url;
			mListener = listener;
			mCache = cache;
		}

		@Override
		protected Uri doInBackground(Void... params) {
			HttpURLConnection connection = null;
			InputStream in = null;
			OutputStream out = null;
			try {
				// The result of mkdirs is not checked. A folder that cannot be created makes the
				// file open fail, which takes the failure path.
				mCache.mkdirs();
				// The file has a fixed name, so each download overwrites the previous one.
				File file = new File(mCache, "update.apk");
				connection = (HttpURLConnection) new URL(mUrl).openConnection();
				// HttpURLConnection returns -1 here when the response carries no length.
				int total = connection.getContentLength();
				in = connection.getInputStream();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int read, current = 0;
				// The loop ends when read returns -1 at the end of the stream. Progress is
				// published after every chunk of up to 8192 bytes, as the running total and the
				// content length.
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
					current += read;
					publishProgress(current, total);
				}
				// The streams are closed on the success path. The finally block closes them again
				// and ignores any error, so a failing close cannot replace the result.
				out.close();
				in.close();
				return Uri.fromFile(file);
			} catch (Exception e) {
				// A null result signals failure to onPostExecute, which passes this stored
				// exception to the listener.
				mError = e;
				return null;
			} finally {
				try { if (out != null) out.close(); } catch (Exception ignored) {}
				try { if (in != null) in.close(); } catch (Exception ignored) {}
				if (connection != null) connection.disconnect();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// values[0] is the byte count and values[1] the total, in the order they were
			// published.
			mListener.onProgressUpdate(values[0], values[1]);
		}

		@Override
		protected void onPostExecute(Uri result) {
			if (result != null)
				mListener.onFinish(result);
			else
				mListener.onFail(mError);
		}
	}
}
