/*
 * Reads every image or video row of one media-store URI and records each file as a PhotocopyItem
 * in the observer's store. For each row it filters out hidden and tmp files and finds the watched
 * location whose path is the file's folder, creating and registering one when none is pending. It
 * then either queues a new item or updates the modified time of a stored one. New items are saved
 * in batches of 1000, the remainder after the cursor is done, and then the service is notified.
 * observer.pendingMedia is shared with the observer and is replaced here whenever a location is
 * created.
 */
package com.torrinor.services;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import com.cyroza.common.util.LogUtils;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.photocopy.PhotocopyItem;
import com.torrinor.photocopy.WatchedLocation;

import java.util.ArrayList;

/**
 * 
 * MediaSyncTask implements the Runnable interface. It reads the images or videos
 * found in the media store and stores them as PhotocopyItems, registering
 * the folders they are in as watched locations when needed.
 * 
 *
 */
class MediaSyncTask implements Runnable {
	final MediaChangeObserver observer;
	private final Uri uri;
	private final String [] columns;
	/**
	 * True for the image content URIs. It picks the image or video modified-time column and
	 * decides whether rows are checked against the video upload preference.
	 */
	private boolean external;
	
	public MediaSyncTask (MediaChangeObserver observer, Uri uri) {
		this.observer = observer;
		this.external = true;
		this.uri = uri;
		if (this.uri.equals (MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || 
		    this.uri.equals (MediaStore.Images.Media.INTERNAL_CONTENT_URI)) {
			this.columns = new String [] {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_MODIFIED};
		} else {
			this.external = false;
			this.columns = new String [] {MediaStore.Images.ImageColumns.DATA, MediaStore.Video.VideoColumns.DATE_MODIFIED};
		}

	}

	@Override
	public void run () {
		LogUtils.info ("Got run command for URI: " + uri.toString() + " at " + 
		               DateUtils.formatDateTime(observer.service, 
		                System.currentTimeMillis (), 
		                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
		ContentResolver cr = observer.service.getContentResolver();

		Cursor cursor = null;
		try {
			// IllegalStateException from the query leaves cursor null, and run then does nothing
			// further.
			cursor = cr.query (uri, columns, null, null, null);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
				return;
			}
			ArrayList<PhotocopyItem> media = new ArrayList<PhotocopyItem>();
			try {
				if (cursor.moveToFirst()) {
					do {
						int pathColumn, modifiedColumn;
						if (external) {
							pathColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
							modifiedColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED);
						} else {
							pathColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
							modifiedColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_MODIFIED);
						}
						String path = cursor.getString(pathColumn);
						long lastModified = cursor.getLong(modifiedColumn);
						
						// for videos, an upload preference of 1 turns uploading off
						boolean upload = true;
						// Integer.parseInt throws NumberFormatException on a non-numeric
						// preference; it is not caught here, though the finally block still runs
						// before it propagates.
						if (!external && Integer.parseInt(NetworkUtil.getPhotoCopyUploadPref()) == 1) {
							upload = false;
						}
						
						String filename = CloudObjChecks.getFileNameFromPath(path);
						boolean add = filename != null && !filename.startsWith(".") && !"tmp".equals(CloudObjChecks.getBaseName(filename));
						if (upload && add) {

							String cloudDestination = CloudObjChecks.getCloudDestination(path);
							
							String dir = CloudObjChecks.getDirectoryPath (path);
							int locationId = -1;
							// There is no break, so if several pending locations share the folder
							// path, the last one's id is used.
							for (WatchedLocation _location : observer.pendingMedia) {
								if (_location.getPath().equals(dir)) {
									locationId = _location.getId();
								}
							}
							if (locationId == -1) {
								WatchedLocation location = new WatchedLocation(dir, 0);
								ArrayList<WatchedLocation> locations = new ArrayList<WatchedLocation>();
								locations.add(location);
								// Saving the location, registering it with the notification helper
								// and reloading pendingMedia from the store is how the new folder
								// gets its id; if the reloaded list still lacks the folder,
								// locationId stays -1.
								observer.service.backupStore.insertLocations(locations);
								CopyApplication.getNotificationHelper().showNewPhotoLocation(location);
								
								observer.pendingMedia = observer.service.backupStore.getLocations();
								
								for (WatchedLocation _location : observer.pendingMedia) {
									if (_location.getPath().equals(dir)) {
										locationId = _location.getId();
									}
								}
							}
							
							PhotocopyItem item = new PhotocopyItem (path, cloudDestination, locationId, lastModified);

							PhotocopyItem savedPhotocopyItem = observer.service.backupStore.getItemByPath(path);

							// Items are matched by path: an unknown path is queued for a batch
							// save, and a known one is rewritten only when its modified time
							// differs.
							if (savedPhotocopyItem == null) {
								media.add(item);
							} else {
								if (savedPhotocopyItem.getModified() != item.getModified()) {
									LogUtils.warn("UPDATING OLD PHOTOCOPY OBJECT MODIFIED TIME: " + savedPhotocopyItem.getPath());
									savedPhotocopyItem.setModified(item.getModified());
									observer.service.backupStore.updateItem(savedPhotocopyItem);
								}
							}
						}
						// Flushing every 1000 items bounds the list size; for example, 2500 new
						// items are saved as 1000, then 1000, then 500 in the finally block.
						if (media.size() >= 1000) {
							LogUtils.info ("Got " + media.size() + (external ? " images." : " videos."));
							observer.service.backupStore.insertItems(media);
							media = new ArrayList<PhotocopyItem>();
						}
					} while (cursor.moveToNext());
				}
			} catch(NullPointerException e) {
				e.printStackTrace();
			} finally {
				cursor.close();
				if (media.size() > 0) {
					LogUtils.info ("Got " + media.size() + (external ? " images." : " videos."));
					observer.service.backupStore.insertItems(media);
				}
				// Runs after the row loop even when a NullPointerException cut it short, so the
				// service hears of the scan once for every non-empty cursor.
				observer.service.notifyScanFinished();
			}
		}
	}
}
