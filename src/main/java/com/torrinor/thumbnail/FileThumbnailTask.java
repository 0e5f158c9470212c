package com.torrinor.thumbnail;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A local image file's thumbnail, kept in the memory cache.
 */
class FileThumbnailTask extends ThumbnailTask {
	FileThumbnailTask(ImageView iv, ThumbnailManager2.OnThumbnailLoadedListener listener) {
		super(iv, listener);
	}

	@Override
	Bitmap load(Object key) {
		String path = (String) key;
		Bitmap b = ThumbnailUtils.getScaledThumbnailFromFilePath(path);
		if (b != null)
			ThumbnailManager2.CACHE.cacheThumbnailToMem(path, b);
		return b;
	}
}
