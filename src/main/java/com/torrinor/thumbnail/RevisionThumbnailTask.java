package com.torrinor.thumbnail;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torrinor.cloud.CloudApi;

/**
 * The thumbnail of one revision of a cloud file: from the disk cache, else from the server.
 */
class RevisionThumbnailTask extends ThumbnailTask {
	private final String mRevision;

	RevisionThumbnailTask(String revision, ImageView iv) {
		super(iv);
		mRevision = revision;
	}

	/** False when the view already waits for this revision; another task of the view is cancelled. */
	static boolean canStart(String revision, String path, ImageView iv) {
		ThumbnailTask task = ThumbnailManager2.getThumbnaailTask(iv);
		if (task instanceof RevisionThumbnailTask && path.equals(task.key)
				&& revision.equals(((RevisionThumbnailTask) task).mRevision))
			return false;
		if (task != null)
			task.cancel(true);
		return true;
	}

	@Override
	Bitmap load(Object key) throws Exception {
		String path = (String) key;
		Bitmap b = ThumbnailManager2.CACHE.getRevisionThumbnailFromDisk(path, mRevision);
		if (b == null) {
			synchronized (ThumbnailManager2.CLOUD_OS) {
				b = new CloudApi().getRevisionThumbnail(path, ThumbnailUtils.getThumbnailRequestSize(), mRevision,
						ThumbnailManager2.sThumbnailBuffer, ThumbnailManager2.CLOUD_OS);
			}
			if (b == null)
				return null;
			ThumbnailManager2.CACHE.cacheRevisionThumbnailToDisk(path, mRevision, b);
		}
		ThumbnailManager2.CACHE.cacheRevisionThumbnailToMem(path, mRevision, b);
		return b;
	}
}
