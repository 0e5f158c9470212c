/*
 * Memory LRU cache of bitmaps keyed by string and measured in kilobytes, backed by an optional
 * DiskLruCache on external storage. The constructor picks the cache directory and then calls
 * initDiskCache. That method opens the disk cache only when the directory exists and has more
 * usable space than the disk limit. Subclasses adjust sizing and eviction through sizeOfEntry and
 * onEntryRemoved.
 */
package com.torrinor.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.cyroza.common.util.LogUtils;
import com.jakewharton.disklrucache.DiskLruCache;
import com.torrinor.menu.CloudObjChecks;

import java.io.File;
import java.io.IOException;

public abstract class BitmapCache extends LruCache<String, Bitmap> {
  /**
   * One eighth of the maximum heap, in KB to match sizeOfEntry: a 64 MB heap gives 65536 / 8 =
   * 8192 KB.
   */
  private static final int defaultCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;

  private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
  private final long maxDiskSize;

  private final boolean externalStorage;
  private File cacheDir;

  private DiskLruCache diskCache;
  private final Object diskCacheLock = new Object();
  private boolean initializing = true;

  public BitmapCache(Context c) {
    // 3 * 8 * 1024 * 1024 = 25165824 bytes.
    this(defaultCacheSize, c, 3 * 8 * 1024 * 1024); // 24 Mo
  }

  public BitmapCache(int memCacheSize, Context c, long diskCacheSize) {
    super(memCacheSize);
    maxDiskSize = diskCacheSize;
    externalStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    cacheDir = createCacheDir(c);
    initDiskCache();
  }

  @Override
  protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
    onEntryRemoved(evicted, key, oldValue, newValue);
  }

  @Override
  protected int sizeOf(String key, Bitmap value) {
    return sizeOfEntry(key, value);
  }

  @TargetApi(9)
  public static long getUsableSpaceBytes(File file) {
    long usable = 0;

    try {
      usable = file.getUsableSpace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }

    return usable;
  }

  /**
   * Returns null when external storage is not mounted, when the context gives no external cache
   * directory, or when the directory cannot be made. A plain file at that path is deleted first.
   */
  private File createCacheDir(Context c) {
    File cacheDir = null;

    if (externalStorage) {
      File externalDir = getThumbnailCacheDir(c);

      if (externalDir != null) {
        // make the path if it's not already there
        if (externalDir.exists()) {
          if (!externalDir.isDirectory()) {
            externalDir.delete();
          }
        }

        externalDir.mkdirs();

        if (!externalDir.exists() || !externalDir.isDirectory()) {
          LogUtils.warn("Cache could not be created!");
        } else {
          cacheDir = externalDir;
        }
      }

    }

    return cacheDir;
  }

  // Returns the thumbnails subdirectory of the app's external cache directory,
  // or null if it is not available.
  @TargetApi(8)
  private File getThumbnailCacheDir(Context context) {
    File ret = null;

    if ((context != null) && (context.getExternalCacheDir() != null)) {

      final String cachePath = context.getExternalCacheDir().getAbsolutePath();
      ret = new File(CloudObjChecks.joinPath(cachePath, "/thumbnails/"));

    }

    return ret;
  }

  public void initDiskCache() {
    // Set up disk cache
    synchronized (diskCacheLock) {
      if (cacheDir != null) {
        // Opens only when there is no disk cache or the previous one is closed, so repeat calls
        // keep an open cache.
        if (diskCache == null || diskCache.isClosed()) {
          if (!cacheDir.exists()) {
            cacheDir.mkdirs();
          }

          if (cacheDir.exists()) {
            if (getUsableSpaceBytes(cacheDir) > maxDiskSize) {
              try {
                diskCache = DiskLruCache.open(cacheDir, 1, 1, maxDiskSize);
              } catch (IllegalArgumentException iae) {
                // Clearing cacheDir makes later initDiskCache calls skip disk setup.
                cacheDir = null;
              } catch (IOException ioe) {
                cacheDir = null;
              }
            }
          }
        }

      }
      // Reached even when no disk cache opened, so threads waiting on diskCacheLock are woken
      // either way.
      initializing = false;
      diskCacheLock.notifyAll();
    }
  }

  protected int sizeOfEntry(String key, Bitmap value) {
    int size = 0;

    if (value != null) {
      // Counted in whole KB, rounded down: a 16 x 16 ARGB_8888 bitmap is 64 * 16 / 1024 = 1, and
      // anything under 1024 bytes counts as 0.
      size = (value.getRowBytes() * value.getHeight()) / 1024;
    }

    return size;
  }

  protected void onEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
    super.entryRemoved(evicted, key, oldValue, newValue);
  }

  public long getDiskCacheSize() {
    return diskCache == null ? 0 : diskCache.size();
  }

}
