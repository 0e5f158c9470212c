/*
 * Holds one image thumbnail (its path, size, dimensions, date, animate flag and bitmap) with three
 * ways to build it. The date constructor delegates to the path/bitmap constructor, so it also
 * leaves size, width and height at zero.
 */
package com.torrinor.models;

import android.graphics.Bitmap;

import com.torrinor.managers.ThumbnailManager;

public class Thumbnail
{
	public String mPath;
	public int mSize;
	public int mWidth;
	public int mHeight;
	public String mDate;
	public boolean mAnimate;
	private Bitmap mBitmap;

	public Thumbnail(String path, String date, Bitmap bitmap, boolean animate)
	{
		this(path, bitmap, animate);
		this.mDate = date;
	}

	/**
	 * Gets the bitmap from raw bytes through one of two ThumbnailManager helpers, chosen by
	 * isLarge; mAnimate is always true and mDate stays null.
	 */
	public Thumbnail(String path, int size, int width, int height, byte[] bitmapData, boolean isLarge)
	{
		this.mPath = path;
		this.mSize = size;
		this.mWidth = width;
		this.mHeight = height;
		this.mAnimate = true;
		if (isLarge)
		{
			mBitmap = ThumbnailManager.GetScaledLargeThumbnail(bitmapData);
		}
		else
		{
			mBitmap = ThumbnailManager.GetScaledThumbnail(bitmapData);
		}
	}

	/**
	 * Size, width and height are zeroed because only a ready bitmap is supplied.
	 */
	public Thumbnail(String path, Bitmap bitmap, boolean animate)
	{
		this.mPath = path;
		this.mSize = 0;
		this.mWidth = 0;
		this.mHeight = 0;
		this.mBitmap = bitmap;
		this.mAnimate = animate;
	}

	public Bitmap getBitmap()
	{
		return mBitmap;
	}

}
