package com.torrinor.thumbnail;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * The media store's thumbnail of a local image or video, kept in the memory cache under its id.
 */
class MediaThumbnailTask extends ThumbnailTask {
	private final int mType;

	MediaThumbnailTask(int type, ImageView iv) {
		super(iv);
		mType = type;
	}

	@Override
	Bitmap load(Object key) {
		long id = (Long) key;
		ContentResolver resolver = ThumbnailManager2.CONTEXT.getContentResolver();
		Bitmap b = mType == ThumbnailManager2.MEDIA_TYPE_VIDEO
				? MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null)
				: MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
		if (b != null)
			ThumbnailManager2.CACHE.cacheThumbnailToMem(String.valueOf(id), b);
		return b;
	}
}
