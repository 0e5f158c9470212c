package com.torrinor.services;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.torrinor.cloud.CopyCloud;
import com.torrinor.util.PreferenceHelper;

import java.util.ArrayList;

/**
 * Watches one media store table for PhotoCopyService2: on a change, and while photo copy is on, a scan on
 * the service's scan thread uploads the pictures (type 1) or videos (type 2) added since the last scan.
 */
class MediaObserver extends ContentObserver {
	private static final String PHOTOCOPY_PATH = "/PhotoCopy";
	private final Context context;
	private final Uri uri;
	private final int mediaType;
	private long lastAdded;

	MediaObserver(Context context, Uri uri, PhotoCopyService2 service, int mediaType) {
		super(PhotoCopyService2.scanHandler);
		this.context = context;
		this.uri = uri;
		this.mediaType = mediaType;
		this.lastAdded = System.currentTimeMillis() / 1000;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (PreferenceHelper.wantsPhotoCopy() && PhotoCopyService2.scanHandler != null) {
			PhotoCopyService2.scanHandler.post(new Runnable() {
				@Override
				public void run() {
					scan();
				}
			});
		}
	}

	private void scan() {
		String mimePrefix = mediaType == 2 ? "video/" : "image/";
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA,
				MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.MIME_TYPE },
				MediaStore.MediaColumns.DATE_ADDED + ">?", new String[] { String.valueOf(lastAdded) },
				MediaStore.MediaColumns.DATE_ADDED + " ASC");
		if (cursor == null) {
			return;
		}
		ArrayList<String> paths = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String mimeType = cursor.getString(2);
			if (mimeType != null && mimeType.startsWith(mimePrefix)) {
				paths.add(cursor.getString(0));
			}
			lastAdded = Math.max(lastAdded, cursor.getLong(1));
		}
		cursor.close();
		if (!paths.isEmpty()) {
			new CopyCloud.Uploader(context).setPaths(paths).setDestinationPath(PHOTOCOPY_PATH).transfer();
		}
	}
}
