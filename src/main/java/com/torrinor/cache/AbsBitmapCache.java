package com.torrinor.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import android.util.Log;

import com.torrinor.thumbnail.ThumbnailUtils;
import com.torrinor.util.CompatUtil;
import com.torrinor.util.FileUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Generic Bitmap cache with memory and disk storage.
 */
public abstract class AbsBitmapCache extends LruCache<String, Bitmap> {

    private static final String LOG_TAG = "AbsBitmapCache";

    private static final int DEFAULT_CACHE_SIZE = (int) (Runtime
            .getRuntime().maxMemory() / 1024) / 8;

    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 24;

    private static final int DEFAULT_COMPRESS_QUALITY = 100;

    private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

    private static final int DISK_CACHE_INDEX = 0;

    // Cache directory ends with a trailing slash
    private static final String CACHE_PREFIX = "Android/data/";

    private static final String CACHE_SUFFIX_7 = "/cache/thumbnails";

    private static final String CACHE_SUFFIX_8 = "/thumbnails/";

    private DiskLruCache mDiskLruCache;

    private boolean mDiskCacheStarting = true;

    private final Object mDiskCacheLock = new Object();

    private long mDiskCacheSize;

    private File mDiskCache;

    private boolean mMediaReady;

    /**
     * Will put the cache in the external storage cache directory for the current
     * application.
     *
     * @param memSize       Max amount of memory to be used for the bitmap cache.
     * @param mContext         The mContext is used to get access to the application cache space.
     * @param mDiskCacheSize         Max amount of disk space to be used for the bitmap cache.
     */
    public AbsBitmapCache(final int memSize, final Context mContext, final long mDiskCacheSize) {
        super(memSize);
        this.mDiskCacheSize = mDiskCacheSize;
        mMediaReady = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        mDiskCache = getCacheFile(mContext);
        initDiskCache();
    }

    /**
     * Will put the cache in the external storage cache directory for the current
     * application.  Default memory values are used.
     *
     * @param mContext  The mContext is used to get access to the application cache space
     */
    public AbsBitmapCache(final Context mContext) {
        this(DEFAULT_CACHE_SIZE, mContext, DEFAULT_DISK_CACHE_SIZE);
    }

    /**
     * Returns the cache File.
     *
     * @param mContext  The mContext is used to get access to the application cache space
     * @return cache File
     */
    private File getCacheFile(final Context mContext) {
        File file = null;
        if (mMediaReady) {
            if (CompatUtil.isFroyo()) {
                file = getExternalCacheDir(mContext);
            } else {
                final String path = FileUtil.AppendPath(Environment
                        .getExternalStorageDirectory().getAbsolutePath(), CACHE_PREFIX
                        + mContext.getApplicationContext()
                        .getPackageName() + CACHE_SUFFIX_7);
                file = new File(path);
            }
            // Try to make the cache folder if
            // it doesn't exists already
            if (file != null) {
                if (file.exists() && !file.isDirectory()) {
                    file.delete();
                }
                // Create the cache folder
                file.mkdirs();

                if (!file.exists() || !file.isDirectory()) {
                    file = null;
                    Log.w(LOG_TAG, "Cache could not be created!");
                }
            }
        }
        return file;
    }

    /**
     * Returns the cache file for API >= 8.
     *
     * @param mContext The mContext is used to get access to the application cache space
     * @return cache File
     */
    @TargetApi(VERSION_CODES.FROYO)
    private File getExternalCacheDir(final Context mContext) {
        File file = null;
        if (mContext.getExternalCacheDir() == null) {
            file = null;
        } else {
            final String path = mContext.getExternalCacheDir()
                    .getAbsolutePath();
            final String finalPath = FileUtil.AppendPath(path,
                    CACHE_SUFFIX_8);
            file = new File(finalPath);
        }
        return file;
    }

    /**
     * Inits the mDiskCache cache.
     */
    public void initDiskCache() {
        // Set up disk mDiskCache
        synchronized (mDiskCacheLock) {
            if (mDiskCache != null && (mDiskLruCache == null || mDiskLruCache.isClosed())) {
                // Make sure we have a storage location
                if (!mDiskCache.exists()) {
                    mDiskCache.mkdirs();
                }

                // Check to see ahead of time that we won't run out of space
                if (mDiskCache.exists()
                        && getUsableSpace(mDiskCache) > mDiskCacheSize) {
                    try {
                        mDiskLruCache = DiskLruCache.open(mDiskCache, 1, 1,
                                mDiskCacheSize);
                    } catch (final IllegalArgumentException e) {
                        mDiskCache = null;
                    } catch (final IOException e) {
                        mDiskCache = null;
                    }
                }
            }
            mDiskCacheStarting = false;
            mDiskCacheLock.notifyAll();
        }
    }

    /**
     * Gets the usable space.
     *
     * @param path disk location
     * @return usable space
     */
    @TargetApi(VERSION_CODES.GINGERBREAD)
    public static long getUsableSpace(final File path) {
        if (CompatUtil.isGingerbread()) {
            return path.getUsableSpace();
        }
        final StatFs stats = new StatFs(path.getPath());
        return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
    }

    /**
     * Gets the bitmap from disk cache.
     *
     * @param key   Unique identifier for the bitmap to store
     * @param size What is the width of the bitmap
     * @return The decoded bitmap from our disk cache
     */
    public Bitmap getBitmapFromDiskCache(final String key, final int size) {
        final String sKey = hashKeyForDisk(key);
        Bitmap bitmap = null;
        InputStream inputStream = null;
        synchronized (mDiskCacheLock) {
            // Wait while the disk cache is starting
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (final InterruptedException ignored) {
                }
            }
            if (mDiskLruCache != null) {
                try {
                    final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(sKey);
                    if (snapshot == null) {
                        return null;
                    }

                    inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                    if (inputStream != null) {
                        final FileInputStream fileInputStream = (FileInputStream) inputStream;
                        final FileDescriptor fileDescriptor = fileInputStream.getFD();
                        bitmap = ThumbnailUtils.getScaledThumbnailFromFileDescriptor(
                                fileDescriptor, size);
                    }
                } catch (final IOException e) {
                    Log.e(LOG_TAG, "getBitmapFromDiskCache - " + e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (final IOException e) {
                    }
                }
            }
            return bitmap;
        }
    }

    /**
     * Add a bitmap to the disk cache.
     *
     * @param key    A unique identifier for the bitmap.
     * @param bitmap The bitmap to store.
     */
    public void addBitmapToDiskCache(final String key, final Bitmap bitmap) {

        if (key == null || bitmap == null) {
            return;
        }
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                final String sKey = hashKeyForDisk(key);
                OutputStream out = null;
                DiskLruCache.Editor editor = null;
                try {
                    final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(sKey);
                    if (snapshot == null) {
                        editor = mDiskLruCache.edit(sKey);
                        if (editor != null) {
                            out = editor.newOutputStream(DISK_CACHE_INDEX);
                            bitmap.compress(DEFAULT_COMPRESS_FORMAT,
                                    DEFAULT_COMPRESS_QUALITY, out);
                            editor.commit();
                            editor = null;
                            out.close();
                        }
                    } else {
                        snapshot.getInputStream(DISK_CACHE_INDEX)
                                .close();
                    }
                } catch (final IOException e) {
                    Log.e(LOG_TAG, "addBitmapToCache - " + e);
                } catch (final Exception e) {
                    Log.e(LOG_TAG, "addBitmapToCache - " + e);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (final IOException e) {
                    }
                    if (editor != null) {
                        try {
                            editor.abort();
                        } catch (final Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the bitmap from disk and memory.
     *
     * @param key the key to remove
     */
    public void removeBitmapFromCache(final String key) {
        if (key == null) {
            return;
        }

        this.remove(key);
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                final String sKey = hashKeyForDisk(key);
                try {
                    mDiskLruCache.remove(sKey);
                } catch (final IOException e) {
                    Log.e(LOG_TAG, "removeBitmapFromCache - " + e);
                }
            }
        }
    }

    /**
     * A computed key.
     *
     * @param key value to compute from
     * @return computed md5 in string format
     */
    public static String hashKeyForDisk(final String key) {
        final String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (final NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * A computed key.
     *
     * @param bytes value to compute from
     * @return Generate a value corresponding to the hex number.
     */
    private static String bytesToHexString(final byte[] bytes) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            final String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                stringBuilder.append('0');
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }

    /**
     * Measure item size in kilobytes rather than units which is more
     * practical for a bitmap cache.
     */
    @Override
    protected int sizeOf(final String key, final Bitmap bitmap) {
        final int bitmapSize = bitmap == null ? 0
                : bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        return bitmapSize;

    }

    @Override
    protected void entryRemoved(final boolean evicted, final String key,
                                final Bitmap oldValue, final Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);

    }

    public String getCachePath() {
        return mDiskCache == null ? null : mDiskCache.getAbsolutePath();
    }

    public void empty() {
        this.evictAll();
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                mDiskCacheStarting = true;
                try {
                    mDiskLruCache.delete();
                } catch (final IOException e) {
                    Log.e(LOG_TAG, "clearCache - " + e);
                    e.printStackTrace();
                }
                mDiskLruCache = null;
                initDiskCache();
            }
        }
    }

    public long sizeOnDisk() {
        return mDiskLruCache == null ? 0 : mDiskLruCache.size();

    }
}
