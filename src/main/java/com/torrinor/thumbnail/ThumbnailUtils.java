/*
 * Decodes images from bytes, file paths or file descriptors, downsampled so that both sides stay
 * at least a target size. Each decode reads only the bounds into sOpts1 first. calculateSampleSize
 * then turns those bounds into a power-of-two factor that goes into sOpts2 for the real decode. It
 * also picks the thumbnail and preview request sizes from the screen density.
 */
package com.torrinor.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torrinor.R;
import com.torrinor.application.CopyApplication;
import com.torrinor.util.ScreenUtil;

import java.io.FileDescriptor;

public class ThumbnailUtils {
	
	/**
	 * The default target in pixels, read once from the large file icon dimension.
	 */
	private final static int sBrowserThumbSize;

	/**
	 * Both options objects are static and reused: sOpts1 only fills outWidth and outHeight, and
	 * every call rewrites sOpts2.inSampleSize before decoding.
	 */
	private static BitmapFactory.Options sOpts1;
	private static BitmapFactory.Options sOpts2;
	
	private static int sThumbnailRequestSize;
	private static int sPreviewRequestSize; 

	static {
		sBrowserThumbSize = CopyApplication.getContext().getResources().getDimensionPixelSize(R.dimen.largeFileIconSize);

		sOpts1 = new BitmapFactory.Options();
		sOpts1.inJustDecodeBounds = true;
		sOpts1.inSampleSize = 1;

		sOpts2 = new BitmapFactory.Options();
		sOpts2.inJustDecodeBounds = false;
		sThumbnailRequestSize = -1;
		sPreviewRequestSize = -1;
	}

	public static int getThumbnailRequestSize() {
		if (sThumbnailRequestSize < 0) {
			// Above 160 dpi gives 256, below gives 32, and exactly 160 gives 64; the result is
			// positive, so it is computed only once.
			sThumbnailRequestSize = ScreenUtil.screenDpi() > 160 ? 256 : (ScreenUtil.screenDpi() < 160 ? 32 : 64);
		}
		return sThumbnailRequestSize;
	}
	
	public static int getPreviewRequestSize() {
		if (sPreviewRequestSize < 0) {
			// Above 240 dpi gives 1024, else 512, cached like the thumbnail size.
			sPreviewRequestSize = ScreenUtil.screenDpi() > 240 ? 1024 : 512;
		}
		return sPreviewRequestSize;
	}

	/**
	 * Scales the thumbnail against {@link ScreenUtil#screenWidth()}
	 */
	public static Bitmap getScaledLargeThumbnailFromByteArray(byte[] data) {
		return getScaledThumbnailFromByteArray(data, ScreenUtil.screenWidth());
	}

	public static Bitmap getScaledThumbnailFromByteArray(byte[] data) {
		return getScaledThumbnailFromByteArray(data, sBrowserThumbSize);
	}

	/**
	 * Decodes the image downsampled by a power of two while both sides stay at least sSize.
	 * Returns null if the bounds could not be read.
	 */
	public static Bitmap getScaledThumbnailFromByteArray(byte[] data, int sSize) {
		BitmapFactory.decodeByteArray(data, 0, data.length, sOpts1);

		sOpts2.inSampleSize = calculateSampleSize(sOpts1.outWidth, sOpts1.outHeight, sSize);
		return (sOpts2.inSampleSize == -1) ? null : 
			BitmapFactory.decodeByteArray(data, 0, data.length, sOpts2);
	}

	public static Bitmap getScaledThumbnailFromFilePath(String filePath) {
		return getScaledThumbnailFromFilePath(filePath, sBrowserThumbSize);
	}
	
	/**
	 * Decodes the image downsampled by a power of two while both sides stay at least sSize.
	 * Returns null if the bounds could not be read.
	 */
	private static Bitmap getScaledThumbnailFromFilePath(String filePath, int sSize) {
		BitmapFactory.decodeFile(filePath, sOpts1);

		sOpts2.inSampleSize = calculateSampleSize(sOpts1.outWidth, sOpts1.outHeight, sSize);
		return (sOpts2.inSampleSize == -1) ? null : 
			BitmapFactory.decodeFile(filePath, sOpts2);
	}
	
	public static Bitmap getScaledThumbnailFromFileDescriptor(FileDescriptor fd) {
		return getScaledThumbnailFromFileDescriptor(fd, sBrowserThumbSize);
	}
	
	public static Bitmap getScaledThumbnailFromFileDescriptor(FileDescriptor fd,  int sSize) {
		// The descriptor is read twice, for bounds and then for pixels, so it must allow a second
		// read from the same start.
		BitmapFactory.decodeFileDescriptor(fd, null, sOpts1);
		
		sOpts2.inSampleSize = calculateSampleSize(sOpts1.outWidth, sOpts1.outHeight, sSize);
		return (sOpts2.inSampleSize == -1) ? null : 
				BitmapFactory.decodeFileDescriptor(fd, null, sOpts2);
	}

	/**
	 * Doubles the factor while halving the already-scaled sides keeps both at or above targetSize.
	 * For 1000×800 and target 256: at 1 the halves are 500 and 400, so it becomes 2; at 2 the
	 * halves are 250 and 200, 250 < 256, so it stops at 2 and decodes about 500×400. Negative
	 * bounds, which mark a failed bounds read, give -1.
	 */
	private static int calculateSampleSize(int width, int height, int targetSize) {
		int ssScaleFactor = -1;
		if (width >= 0 && height >= 0) {
			ssScaleFactor = 1;
			while ((width/ssScaleFactor >> 1) >= targetSize && (height/ssScaleFactor >> 1) >= targetSize) {
				ssScaleFactor <<= 1;
			}
		}
		return ssScaleFactor;
	}
}
