/*
 * Caches file thumbnails and larger previews keyed by path, using the memory and disk caches
 * inherited from AbsBitmapCache, and holds five fixed icons decoded from drawable resources.
 * Thumbnails can go to memory or disk, while previews go only to disk. Previews and revision
 * thumbnails share those same caches with plain thumbnails, so each kind gets a derived key to
 * keep its entries apart.
 */
package com.torrinor.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torrinor.R;
import com.torrinor.thumbnail.ThumbnailUtils;

public class ThumbnailCache extends AbsBitmapCache {

  private Bitmap mGenericFileIcon;
  private Bitmap mImageIcon;
  private Bitmap mFolderIcon;
  private Bitmap mLocalFolderIcon;
  private Bitmap mShareIcon;

  public ThumbnailCache(Context context) {
    super(context);
    // The icons are decoded once here, and each getter below returns the same Bitmap instance on
    // every call.
    final Resources resources = context.getResources();
    mShareIcon = BitmapFactory.decodeResource(resources,
        R.drawable.ic_collections_container_wide);
    mFolderIcon = BitmapFactory.decodeResource(resources,
        R.drawable.ic_collections_collection);
    mImageIcon = BitmapFactory.decodeResource(resources,
        R.drawable.ic_collections_picture);
    mGenericFileIcon = BitmapFactory.decodeResource(resources,
        R.drawable.ic_collections_document);
    mLocalFolderIcon = BitmapFactory.decodeResource(resources,
        R.drawable.ic_collections_collection_black);
  }

  public Bitmap getThumbnailFromMem(String path) {
    return get(path);
  }

  public Bitmap getThumbnanilFromDisk(String path) {
    // The thumbnail request size is passed to the disk read, while previews use the preview
    // request size.
    return getBitmapFromDiskCache(path, ThumbnailUtils.getThumbnailRequestSize());
  }

  public void cacheThumbnailToMem(String path, Bitmap thumbnail) {
    put(path, thumbnail);
  }

  public void cacheThumbnailToDisk(String path, Bitmap thumbnail) {
    addBitmapToDiskCache(path, thumbnail);
  }

  private String buildPreviewKey(String path) {
    // The suffix keeps a preview apart from the thumbnail of the same file on disk, e.g.
    // "/a/b.jpg" becomes "/a/b.jpg_preview".
    return new StringBuilder(path).append("_preview").toString();
  }

  public Bitmap getPreviewFromDisk(String path) {
    return getBitmapFromDiskCache(buildPreviewKey(path), ThumbnailUtils.getPreviewRequestSize());
  }

  public void cachePreviewToDisk(String path, Bitmap preview) {
    addBitmapToDiskCache(buildPreviewKey(path), preview);
  }

  // Revision thumbnails
  private String buildRevisionKey(String path, String rev) {
    // The revision is appended directly with no separator, e.g. path "/a.jpg" and rev "7" give
    // "/a.jpg7".
    return new StringBuilder(path).append(rev).toString();
  }

  /**
   * Revision thumbnails sit in the same memory cache as current thumbnails, told apart only by the
   * key.
   */
  public Bitmap getRevisionThumbnailFromMem(String path, String rev) {
    return get(buildRevisionKey(path, rev));
  }

  public Bitmap getRevisionThumbnailFromDisk(String path, String rev) {
    return getBitmapFromDiskCache(buildRevisionKey(path, rev),
        ThumbnailUtils.getThumbnailRequestSize());
  }

  public void cacheRevisionThumbnailToMem(String path, String rev, Bitmap thumbnail) {
    put(buildRevisionKey(path, rev), thumbnail);
  }

  public void cacheRevisionThumbnailToDisk(String path, String rev, Bitmap thumbnail) {
    addBitmapToDiskCache(buildRevisionKey(path, rev), thumbnail);
  }

  public Bitmap getFileIcon() {
    return mGenericFileIcon;
  }

  public Bitmap getImageIcon() {
    return mImageIcon;
  }

  public Bitmap getShareIcon() {
    return mShareIcon;
  }

  public Bitmap getFolderIcon() {
    return mFolderIcon;
  }

  public Bitmap getLocalFolderIcon() {
    return mLocalFolderIcon;
  }
}
