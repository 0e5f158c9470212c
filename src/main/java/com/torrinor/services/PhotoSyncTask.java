/*
 * Watches the media store collections of PhotoCopyService.mediaUris. On registering and on every
 * change it puts the pictures and videos added since the last pass into the photo store, each
 * under the folder it goes to (screenshots, Instagram, other pictures, videos), stores the newest
 * time seen and starts the upload thread when anything is pending.
 */
package com.torrinor.services;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.torrinor.photos.PhotoEntry;
import com.torrinor.util.TimeUtil;

class PhotoSyncTask extends ContentObserver
{
	private final PhotoCopyService service;
	private final Context context;

	PhotoSyncTask(PhotoCopyService service, Context context, Handler handler)
	{
		super(handler);
		this.service = service;
		this.context = context;
	}

	void register()
	{
		for(Uri uri : PhotoCopyService.mediaUris)
			context.getContentResolver().registerContentObserver(uri, true, this);
		sync();
	}

	void unregister(Context context)
	{
		context.getContentResolver().unregisterContentObserver(this);
	}

	@Override
	public void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
		sync();
	}

	private void sync()
	{
		long last = service.getLastUploadTime();
		long newest = last;
		for(Uri uri : PhotoCopyService.mediaUris)
		{
			boolean video = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) || uri.equals(MediaStore.Video.Media.INTERNAL_CONTENT_URI);
			Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED},
				MediaStore.MediaColumns.DATE_ADDED + ">?", new String[]{Long.toString(last)}, null);
			if(c == null)
				continue;
			while(c.moveToNext())
			{
				String path = c.getString(0);
				PhotoCopyService.photoStore.add(new PhotoEntry(path, getDirectory(path, video)));
				newest = Math.max(newest, c.getLong(1));
			}
			c.close();
		}
		TimeUtil.storeTimestamp(newest);
		if(PhotoCopyService.photoStore.hasPending())
			service.startWorkerThread();
	}

	private static String getDirectory(String path, boolean video)
	{
		String lower = path.toLowerCase();
		if(video)
			return PhotoCopyService.videosDir;
		if(lower.contains("screenshot"))
			return PhotoCopyService.screenshotsDir;
		if(lower.contains("instagram"))
			return PhotoCopyService.instagramDir;
		return PhotoCopyService.imagesDir;
	}
}
