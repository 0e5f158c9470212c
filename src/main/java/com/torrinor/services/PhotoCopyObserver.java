/*
 * Watches the external image store and, on each change, looks only at the newest image. It uploads
 * that image to /PhotoCopy if it was added after the last upload, lies under a camera or pictures
 * folder, differs from the last path seen and has an image MIME type, and the wifi-only preference
 * allows it.
 */
package com.torrinor.services;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;

import com.torrinor.cloud.CopyCloud;
import com.torrinor.util.PreferenceHelper;
import com.torrinor.util.Util;

import java.io.File;
import java.util.ArrayList;

public class PhotoCopyObserver extends ContentObserver {
	private static final String PHOTOCOPY_PATH = "/PhotoCopy";
	private Context mContext;
	private long mCurrentTimeStamp;
	private String mPreviousFilePath = "";
	private boolean mOnWifi;

	public PhotoCopyObserver(Context c, long timestamp) {
		super(null);

		mContext = c;
		// Milliseconds are divided by 1000 because DATE_ADDED is stored in seconds; 5,000,123 ms
		// becomes 5,000.
		mCurrentTimeStamp = (timestamp / 1000);
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (mContext != null) {
			mOnWifi = Util.isNetworkWifi(mContext);
		}
		getNewImage(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}

	private final void upload(String path) {
		Log.d("PhotoCopyService", "---- UPLOADING -------");

		boolean wifiOnly = PreferenceHelper.wantsSyncOverWifiOnly() ? true
				: false;

		// Proceeds on wifi, or off wifi when the wifi-only preference is unset; otherwise the
		// image is skipped.
		if (mOnWifi) {
			// go ahead
		} else {
			if (!wifiOnly) {
				// go ahead
			} else {
				return;
			}
		}

		ArrayList<String> paths = new ArrayList<String>();
		paths.add(path);

		CopyCloud.FileTransfer uploader = new CopyCloud.Uploader(mContext)
				.setPaths(paths).setDestinationPath(PHOTOCOPY_PATH);

		uploader.transfer();
	}

	// Looks only at the most recently added image
	private void getNewImage(Uri uri) {
		ContentResolver resolver = mContext.getContentResolver();
		Cursor c = resolver.query(uri, null, null, null, "date_added DESC");
		if (c.moveToNext()) {
			String timeStamp = c.getString(c
					.getColumnIndexOrThrow(Images.Media.DATE_ADDED));

			String image_path = c.getString(c
					.getColumnIndexOrThrow(Images.ImageColumns.DATA));

			String mimeType = c.getString(c
					.getColumnIndexOrThrow(Images.Media.MIME_TYPE));

			if (checkTimestamp(timeStamp) && isValidPath(image_path)
					&& !mPreviousFilePath.equals(image_path)
					&& mimeType.contains("image")) {
				Log.d("PhotoCopyService", "---- Path -------" + image_path);

				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				upload(image_path);
				// The timestamp advances even when upload returned early for wifi-only, so a
				// skipped image is not tried again later.
				mCurrentTimeStamp = Long.valueOf(timeStamp);
			}

			// Recorded for every newest row, uploaded or not, so repeated change callbacks for the
			// same newest image handle it once.
			mPreviousFilePath = image_path;
		}
		c.close();
	}

	private boolean checkTimestamp(String timestamp) {
		return (Long.valueOf(timestamp) > mCurrentTimeStamp);
	}

	private boolean isValidPath(String imagePath) {
		boolean valid = false;
		File f = new File(imagePath);
		if (f.exists()) {
			// Case-sensitive match for /DCIM/ or /Pictures/, plus /dcim/ in any casing:
			// "/sdcard/Dcim/a.jpg" passes, while "/sdcard/pictures/a.jpg" does not.
			if (imagePath.contains("/DCIM/")
					|| imagePath.contains("/Pictures/")) {
				valid = true;
			} else if (imagePath.toLowerCase().contains("/dcim/")) {
				valid = true;
			}
		}
		return valid;
	}
}
