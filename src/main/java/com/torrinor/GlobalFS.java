package com.torrinor;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torrinor.application.CopyApplication;

/**
 * The transfers as the download queue screen reaches them: cancelling a download asks the
 * transfer service to cancel the transfer of that id.
 */
public class GlobalFS {
	private static GlobalFS sInstance;

	private final DownloadQueue mDownloadQueue = new DownloadQueue();

	public static synchronized GlobalFS getInstance() {
		if (sInstance == null)
			sInstance = new GlobalFS();
		return sInstance;
	}

	public DownloadQueue getDownloadQueue() {
		return mDownloadQueue;
	}

	public static class DownloadQueue {
		public void cancelDownload(long id) {
			Intent cancel = new Intent("com.torrinor.intent.transfer.action.CANCEL")
					.putExtra("com.torrinor.intent.transfers.extra.CANCEL_ID", id);
			LocalBroadcastManager.getInstance(CopyApplication.getContext()).sendBroadcast(cancel);
		}
	}
}
