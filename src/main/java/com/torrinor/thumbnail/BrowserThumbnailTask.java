package com.torrinor.thumbnail;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torrinor.cloud.CloudApi;

/**
 * A cloud file's list thumbnail: from the disk cache, else from the server; kept in both caches.
 */
class BrowserThumbnailTask extends ThumbnailTask {
	BrowserThumbnailTask(ImageView iv) {
		super(iv);
	}

	@Override
	Bitmap load(Object key) throws Exception {
		String path = (String) key;
		Bitmap b = ThumbnailManager2.CACHE.getThumbnanilFromDisk(path);
		if (b == null) {
			synchronized (ThumbnailManager2.CLOUD_OS) {
				b = new CloudApi().getSingleThumbnail(path, ThumbnailUtils.getThumbnailRequestSize(),
						ThumbnailManager2.sThumbnailBuffer, ThumbnailManager2.CLOUD_OS);
			}
			if (b == null)
				return null;
			ThumbnailManager2.CACHE.cacheThumbnailToDisk(path, b);
		}
		ThumbnailManager2.CACHE.cacheThumbnailToMem(path, b);
		return b;
	}
}
