/*
 * Scans one media-store URI for the folders that hold media and turns them into watched locations.
 * run queries only the file path column, reduces each path to its parent folder and keeps a list
 * of distinct folders that are not hidden and not named tmp. When the observer has no pending
 * locations yet, one default folder under the public DCIM directory is chosen first. If login is
 * refreshed, every other new folder is added and all are saved to the observer's store. The saved
 * ones that are not watching are then queued on observer.mediaItems, and the service is told the
 * scan finished.
 */
package com.torrinor.services;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.torrinor.core.CopyApplication;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.photocopy.WatchedLocation;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * PhotoScanTask implements the Runnable interface. It scans the media store
 * for the folders that contain media, chooses the default camera folder when
 * nothing is watched yet, saves the folders as watched locations and collects
 * the ones that are not being watched.
 * 
 *
 */
class PhotoScanTask implements Runnable {
	final MediaChangeObserver observer;
	private final Uri uri;
	private final String [] columns;
	/**
	 * True only for the image content URIs; any other URI clears it in the constructor.
	 */
	private boolean external;
	
	public PhotoScanTask (MediaChangeObserver observer, Uri uri) {
		this.observer = observer;
		this.external = true;
		this.uri = uri;
		if (this.uri.equals (MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || 
		    this.uri.equals (MediaStore.Images.Media.INTERNAL_CONTENT_URI)) {
			this.columns = new String [] {MediaStore.Images.ImageColumns.DATA};
		} else {
			this.external = false;
			this.columns = new String [] {MediaStore.Images.ImageColumns.DATA};
		}
	}

	@Override
	public void run () {
		ContentResolver cr = observer.service.getContentResolver();

		Cursor cursor = null;
		try {
			// A query that throws IllegalStateException leaves cursor null, so run ends without
			// touching the store or notifying the service.
			cursor = cr.query (uri, columns, null, null, null);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
        if (cursor != null) {
	        // An empty result closes the cursor and returns before any default folder is chosen,
	        // so notifyScanFinished is not called.
	        if (cursor.getCount() == 0) {
		        cursor.close();
		        return;
	        }
			// List of location paths
			ArrayList<String> media = new ArrayList<String>();
	        try {
	          if (cursor.moveToFirst()){
	          	do {
					int pathIndex;
					if (external) {
						pathIndex = cursor.getColumnIndex (MediaStore.Images.ImageColumns.DATA);
					} else {
						pathIndex = cursor.getColumnIndex (MediaStore.Images.ImageColumns.DATA);
					}
					String path = cursor.getString (pathIndex);
	
	                path = CloudObjChecks.getDirectoryPath (path);
	                // A folder is skipped when its path is null or empty, its name starts with a dot, or
	                // has the base name tmp.
	                boolean add = path != null && !path.equals("") && !new File(path).getName().startsWith(".") && !"tmp".equals(CloudObjChecks.getBaseName(path));
	                
	                // Linear duplicate check, so many files in one folder yield a single entry,
	                // kept in first-seen order.
	                for (String _path : media) {
	                    add = _path.equals (path) ? false : add;
	                }
	
	                if (add)
	                    media.add(path);
	
	            } while (cursor.moveToNext());
	          }
	        } catch(NullPointerException e) {
	            // A NullPointerException stops the loop early, but the finally block still
	            // processes the folders collected so far.
	            e.printStackTrace();
	        } finally {
	            cursor.close();
	            ArrayList<WatchedLocation> mediaItems = new ArrayList<WatchedLocation>();
		        
	            // look for the camera folder, then the DCIM folder; otherwise
	            // use the camera folder if it exists on disk, else the DCIM folder
	            if (observer.pendingMedia.isEmpty()) {
		            boolean found = false;
		            String extDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
		            String cameraPath = extDir + "/Camera" ;
			        
			        
			        for (String _path: media) {
				        if (_path.equals(cameraPath)) {
					        mediaItems.add(new WatchedLocation(_path, 0));
					        found = true;
					        break;
				        }
			        }
			        if (mediaItems.isEmpty()) {
				        for (String _path: media) {
					        if (_path.equals(extDir)) {
						        mediaItems.add(new WatchedLocation(_path, 0));
						        found = true;
						        break;
					        }
				        }
			        }
		            if (!found) {
			            if ((new File(cameraPath)).exists()) {
				            mediaItems.add(new WatchedLocation(cameraPath, 0));
			            } else {
				            mediaItems.add(new WatchedLocation(extDir, 0));
			            }
			        }

		        }
				
				// Without a refreshed login nothing is saved or queued and the service is not
				// notified, so the default choice above is discarded.
				if (CopyApplication.isLoginRefreshed ()) {
					for (String path: media) {
						boolean found = false;
						for (WatchedLocation item : mediaItems) {
							if (item.getPath().equals(path)) {
								found = true;
								break;
							}
						}
						// Folders already pending on the observer are not saved again. Example:
						// with media [Camera, Pictures] and no pending locations, mediaItems
						// becomes [Camera] and then [Camera, Pictures].
						for (WatchedLocation item : observer.pendingMedia) {
							if (item.getPath().equals(path)) {
								found = true;
								break;
							}
						}
						if (!found) {
							mediaItems.add(new WatchedLocation(path, 0));
						}
					}
					
					observer.service.backupStore.insertLocations(mediaItems);
					for (WatchedLocation media_item : mediaItems) {
						// Each path is looked up again in the store after saving, so the objects
						// queued on the observer come from the store rather than the ones built
						// here.
						WatchedLocation item = observer.service.backupStore.getLocationByPath(media_item.getPath());
						if (item != null && !item.isWatching()) {
							observer.mediaItems.add(item);
						}
					}
					observer.service.notifyScanFinished();
				}
	        }
        }
    }
}
