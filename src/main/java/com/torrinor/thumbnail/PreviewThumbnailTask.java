package com.torrinor.thumbnail;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torrinor.cloud.CloudApi;

/**
 * A cloud file's large preview: from the disk cache, else from the server.
 */
class PreviewThumbnailTask extends ThumbnailTask {
	PreviewThumbnailTask(ImageView iv, ThumbnailManager2.OnThumbnailLoadedListener listener) {
		super(iv, listener);
	}

	@Override
	Bitmap load(Object key) throws Exception {
		String path = (String) key;
		Bitmap b = ThumbnailManager2.CACHE.getPreviewFromDisk(path);
		if (b == null) {
			synchronized (ThumbnailManager2.CLOUD_OS) {
				b = new CloudApi().getSingleThumbnail(path, ThumbnailUtils.getPreviewRequestSize(),
						ThumbnailManager2.sPreviewBuffer, ThumbnailManager2.CLOUD_OS);
			}
			if (b != null)
				ThumbnailManager2.CACHE.cachePreviewToDisk(path, b);
		}
		return b;
	}
}
