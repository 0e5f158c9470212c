/*
 * Loads a thumbnail for a media-store item whose numeric id arrives as the task key, choosing the
 * image or video thumbnail source from mediaType and caching any result before the base task
 * delivers it.
 */
package com.torrinor.cache;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

class MediaThumbnailTask extends ThumbnailTask {

	public final int mediaType;
	
	public MediaThumbnailTask(final int mediaType, final ImageView imageView) {
		super(imageView, null);
		this.mediaType = mediaType;
	}
	
	@Override
	public Bitmap fetchThumbnail() {
		Bitmap bitmap = null;
		// Only 9 reads through MediaStore.Images and 22 through MediaStore.Video; any other
		// mediaType leaves bitmap null, so the base task reports failure.
		switch (mediaType) {
		case 9:
			try {
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(ImageLoader.appContext.getContentResolver(), (Long)taskKey, MediaStore.Images.Thumbnails.MINI_KIND, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 22:
			try {
				bitmap = MediaStore.Video.Thumbnails.getThumbnail(ImageLoader.appContext.getContentResolver(), (Long)taskKey, MediaStore.Images.Thumbnails.MINI_KIND, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// The cache key is the decimal form of the id, e.g. 1234L becomes "1234"; a null result is
		// never cached.
		if (bitmap != null)
			ImageLoader.imageCache.put(String.valueOf(taskKey), bitmap);
		return bitmap;
	}

}
