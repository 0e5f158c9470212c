/*
 * Loads thumbnails for cloud files, file revisions, local images and MediaStore items into
 * ImageViews. A load call first sets a placeholder from one of four in-memory LRU caches, falling
 * back to a file icon. On a miss it queues a Loader subclass on a one-thread executor. The loader
 * checks the disk cache, then downloads or decodes, stores the result and posts it to the view
 * with a fade. The disk cache keeps one folder per path under mCache, with a modified.txt stamp
 * for freshness. Every disk access is gated by mMediaReady, and the decode buffers and options are
 * static and shared.
 */
package com.torrinor.managers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.Preference;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.torrinor.CopyApplication;
import com.torrinor.R;
import com.torrinor.cloud.CloudApi;
import com.torrinor.database.FileDatabase;
import com.torrinor.util.CompatUtil;
import com.torrinor.util.ExposedByteArrayOutputStream;
import com.torrinor.util.FileUtil;
import com.torrinor.util.ScreenUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThumbnailManager {
    /**
     * Type codes pick the memory cache a bitmap is stored in and read from. TYPE_THUMB and
     * TYPE_PREVIEW are also passed as size arguments: the disk file name depends on whether size
     * equals TYPE_PREVIEW, and downloadThumbnail only crops sizes below TYPE_PREVIEW (0x200, i.e.
     * 512).
     */
    public static final int      TYPE_BROWSER        = 0x00000008;
    public static final int      TYPE_FILE           = 0x00000009;
    public static final int      TYPE_MEDIA          = 0x0000000A;
    public static final int      TYPE_REVISION       = 0x0000000B;
    public static final int      TYPE_THUMB          = 0x00000060;
    public static final int      TYPE_PREVIEW        = 0x00000200;
    public static final int      TYPE_LOCAL_IMAGE    = 0x0000004D;
    public static final int      TYPE_LOCAL_VIDEO    = 0x00000058;

    private static final String TAG = "ThumbnailManager";

    /**
     * Gates every disk cache read and write; while false, disk lookups return null and disk writes
     * are skipped. The static block sets it, and setMediaReady/setMediaNotReady toggle it.
     */
    private static boolean mMediaReady = false;

    private static ThumbnailManager mInstance = null;

    // Size-limited cache storing bitmaps of each thumbnail
    private static final android.support.v4.util.LruCache<String, Bitmap> cThumbnailCache = new android.support.v4.util.LruCache<String, Bitmap>(75);
    /**
     * With the default sizeOf of one per entry, each cache holds at most 75 bitmaps. Keys are the
     * path for browser and file thumbnails, path + "_" + type for media, and path + revision for
     * revisions.
     */
    private static final android.support.v4.util.LruCache<String, Bitmap> fThumbnailCache = new android.support.v4.util.LruCache<String, Bitmap>(75);
    private static final android.support.v4.util.LruCache<String, Bitmap> mThumbnailCache = new android.support.v4.util.LruCache<String, Bitmap>(75);
    private static final android.support.v4.util.LruCache<String, Bitmap> rThumbnailCache = new android.support.v4.util.LruCache<String, Bitmap>(75);

    private static final CloudApi           mApi            = new CloudApi();
    /**
     * Class initialisation needs getContext() to return a live context, because the fields below
     * dereference it right away to load resources, the resolver and the fade animation.
     */
    static final WeakReference<Context>    mContext        = new WeakReference<Context>(CopyApplication.getContext());
    private static final Resources          mResources      = mContext.get().getResources();
    private static final ContentResolver    mResolver       = mContext.get().getContentResolver();
    private static final int mDpi               = ScreenUtil.screenDpi();
    private static final int mThumbnailSize     = mResources.getDimensionPixelSize(R.dimen.thumbnail_size);
    private static final int mGalleryThumbSize  = mResources.getDimensionPixelSize(R.dimen.thumbnail_size_gallery);
    /**
     * Sizes follow from the screen density read once at class load; see the two size methods for
     * the values chosen.
     */
    static final int mPreviewSize      = getPreviewThumbnailSize();
    private static final int mCloudThumbSize      = getCloudThumbnailSize();

    /**
     * Root of the disk cache, set in the static block; it stays null if the lookup throws, and
     * mMediaReady is then false.
     */
    static File mCache;
                
    private static final Animation          mFade           = AnimationUtils.loadAnimation(mContext.get(), R.anim.fade_in);

    // Threads operate on this buffer
    static byte[]                  tempStorage             = new byte[16 * 1024];
    static ExposedByteArrayOutputStream    outputStream            = new ExposedByteArrayOutputStream(1024 * 1024);
    /**
     * Mutated on every scaled decode: each decode sets inJustDecodeBounds and inSampleSize before
     * it runs. The static block sets inPreferredConfig and inTempStorage.
     */
    static BitmapFactory.Options   decodeOptions           = new BitmapFactory.Options();

    // Thumbnail ExecutorService assists with downloading and setting thumbnails
    static final ThreadPoolExecutor executor                = newThumbnailExecutor();

    private ThumbnailManager() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static ThumbnailManager getInstance() {
        if (mInstance == null)
            mInstance = new ThumbnailManager();

        return mInstance;
    }

    public static void setMediaReady() {
        mMediaReady = true;
    }

    public static void setMediaNotReady() {
        mMediaReady = false;
    }

    /**
     * Size requested from the cloud API: DENSITY_LOW gives 32, DENSITY_HIGH and DENSITY_XHIGH give
     * 256, and any other density, such as medium, gives 64.
     */
    static int getCloudThumbnailSize() {
        int size;

        switch (mDpi) {
            case DisplayMetrics.DENSITY_LOW:
                size = 32;
                break;
            case DisplayMetrics.DENSITY_HIGH:
            case DisplayMetrics.DENSITY_XHIGH:
                size = 256;
                break;
            default:
                size = 64;
        }

        return size;
    }

    /**
     * 1024 for high and extra-high density, otherwise 512.
     */
    private static int getPreviewThumbnailSize() {
        int size;

        switch (mDpi) {
            case DisplayMetrics.DENSITY_HIGH:
            case DisplayMetrics.DENSITY_XHIGH:
                size = 1024;
                break;
            default:
                size = 512;
        }

        return size;
    }

    /**
     * ARGB_4444 uses 2 bytes per pixel instead of 4, so low-density screens decode at half the
     * memory.
     */
    private static Config getOptConfig() {
        return (mDpi != DisplayMetrics.DENSITY_LOW) ? Config.ARGB_8888 : Config.ARGB_4444;
    }

    /**
     * Returns an unstarted task; the caller must execute it to fill in the preference summary.
     */
    public final CacheSizeFetcher getSizeTask(Preference preference) {
        return new CacheSizeFetcher(this, preference);
    }

    /*
     * Retrieves cached thumbnail from memory or disk. 
     */
    public final Bitmap getCachedCloudThumbnail(final String path, final int size) {
        // Check the memory cache, then the disk cache
        // Does not recycle bitmaps that are already in cache
        Bitmap thumb = getCloudMemCacheThumbnail(path);

        // The disk is read only on a memory miss; a valid disk hit with size TYPE_THUMB is also
        // put back into the browser memory cache.
        if (thumb == null) {
            thumb = getCloudDiskCacheThumbnail(path, size);
        }

        return thumb;
    }
    
    /**
     * Memory lookup only; it never touches the disk.
     */
    public final Bitmap getCloudMemCacheThumbnail(final String path) {
        return cThumbnailCache.get(path);
    }

    public final Bitmap getRevisionMemCacheThumbnail(final String path) {
        return rThumbnailCache.get(path);
    }

    /**
     * Decodes the thumb or preview file for the path. The result is used only when checkDate finds
     * the stamp in modified.txt equal to the database's current modification time. A mismatch, or
     * a missing stamp file, which raises FileNotFoundException and is caught, returns null, so the
     * loader downloads again and overwrites the file.
     */
    final Bitmap getCloudDiskCacheThumbnail(final String path, final int size) {
        Bitmap thumb = null;

        if (mMediaReady) {
            // Attempt to get from disk cache

            final Bitmap decoded = BitmapFactory.decodeFile(getThumbnailPath(path, size));

            // decodeFile returns null when the file is absent or cannot be decoded.
            if (decoded != null) {
                try {
                    // Discard from disk if it's too old
                    if (checkDate(path)) {
                        // We could recycle the old thumbnail, but the cache would probably GC it anyway
                        // Re-caching it will simply replace it
                        if (size == TYPE_THUMB) cacheThumbnailToMem(path, decoded, TYPE_BROWSER);
                        // A preview decoded from disk is returned without being put in memory,
                        // because only TYPE_THUMB sizes are re-cached.
                        thumb = decoded;
                    }
                } catch (final IOException ignored) {
                    // Without a readable modification date the disk copy is not used
                }
            }
        }

        return thumb;
    }

    /**
     * Revision thumbnails are stored per revision folder and get no date check; a disk hit is
     * cached in memory under path + revision, the same key setPlaceholderBitmap uses.
     */
    final Bitmap getRevisionDiskCacheThumbnail(final String path, final String revision) {
        Bitmap thumb = null;

        if (mMediaReady) {
            thumb = BitmapFactory.decodeFile(getRevisionThumbnailPath(path, revision));

            if (thumb != null)
                cacheThumbnailToMem(path+revision, thumb, TYPE_REVISION);
        }

        return thumb;
    }

    /**
     * Example routes: the browser loader passes (TYPE_THUMB, TYPE_BROWSER), which writes
     * thumb_<dpi>.png plus the stamp to disk and adds the bitmap to cThumbnailCache. The preview
     * loader passes (TYPE_PREVIEW, TYPE_BROWSER), which writes to disk only. The file and media
     * loaders pass TYPE_FILE or TYPE_MEDIA, which store in memory only.
     */
    final void cacheThumbnail(final String path, final Bitmap bitmap, final int size, final int type) throws IOException {
        // Cache the given scaled Bitmap based on the size of thumbnail it represents
        if ((bitmap == null) || (path == null)) return;
        
        // Only cloud (browser-type) bitmaps go to disk; local files can be decoded again from
        // their source.
        if (type == TYPE_BROWSER) 
            cacheThumbnailToDisk(path, bitmap, size);

        // Previews stay out of memory, which keeps the 75-entry caches for small thumbnails.
        if (size != TYPE_PREVIEW) 
            cacheThumbnailToMem(path, bitmap, type);
    }

    final void cacheRevisionThumbnail(final String path, final String revision, final Bitmap bitmap) throws IOException {
        if ((bitmap == null) || (path == null) || (revision == null)) 
            return;

        cacheRevisionThumbnailToDisk(path, revision, bitmap);
        cacheThumbnailToMem(path+revision, bitmap, TYPE_REVISION);
    }

    /**
     * Writes the PNG first and then the stamp. If the stamp write fails, the image stays on disk
     * without a matching stamp and checkDate rejects it later. The stamp lives in the path's
     * folder, so writing a preview also refreshes the stamp that the thumb file is checked
     * against.
     */
    private final void cacheThumbnailToDisk(final String path, final Bitmap bitmap, final int size) throws IOException {
        if (mMediaReady) {
            final String thumbPath = getThumbnailPath(path, size);
            OutputStream outstream = new FileOutputStream(thumbPath);
            
            try {
            	// Put on disk
            	bitmap.compress(CompressFormat.PNG, 90, outstream);
            } finally {
            	outstream.close();
            }

            // Records the database's modification time as of caching, for checkDate to compare
            // against later.
            final String modDate = getModifiedDate(path);
            final String modPath = FileUtil.AppendPath(FileUtil.RemoveFileFromPath(thumbPath), "modified.txt");

            final BufferedWriter writer = new BufferedWriter(new FileWriter(modPath), 16 * 1024);
            try {
                writer.write(modDate);
            } finally {
                writer.close();
            }
        }
    }

    /**
     * Writes only the image; revision lookups do no freshness check, so no stamp is needed.
     */
    private final void cacheRevisionThumbnailToDisk(final String path, final String revision, final Bitmap bitmap) throws IOException {
        if (mMediaReady) {
            final String thumbPath = getRevisionThumbnailPath(path, revision);
            OutputStream outstream = new FileOutputStream(thumbPath);
            try {
                bitmap.compress(CompressFormat.PNG, 90, outstream);
            } finally {
                outstream.close();
            }
        }
    }

    /**
     * Types without a case, such as TYPE_PREVIEW, store nothing.
     */
    private final void cacheThumbnailToMem(final String path, final Bitmap bitmap, final int type) {
        switch (type) {
            case TYPE_BROWSER:            // 8
                cThumbnailCache.put(path, bitmap);
                break;
            case TYPE_FILE:             // 9
                fThumbnailCache.put(path, bitmap);
                break;
            case TYPE_MEDIA:            // 10
                mThumbnailCache.put(path, bitmap);
                break;
            case TYPE_REVISION:
                rThumbnailCache.put(path, bitmap);
                break;
            default:
                break;
        }
    }

    /**
     * TYPE_PREVIEW reads from the browser cache, so a preview request can show the already cached
     * small thumbnail as its placeholder.
     */
    private final Bitmap getMemCacheThumbnail(final String path, final int type) {
        Bitmap thumb;

        switch (type) {
            case TYPE_BROWSER:
            case TYPE_PREVIEW:
                thumb = cThumbnailCache.get(path);
                break;
            case TYPE_FILE:
                thumb = fThumbnailCache.get(path);
                break;
            case TYPE_MEDIA:
                thumb = mThumbnailCache.get(path);
                break;
            case TYPE_REVISION:
                thumb = rThumbnailCache.get(path);
                break;
            default:
                thumb = null;
        }

        return thumb;
    }

    /**
     * Removes the separators from the path to form one folder name under mCache and creates that
     * folder if needed; a single mkdir is enough because the root already exists. The density is
     * part of the file name, e.g. mDpi 240 gives thumb_240.png or preview_240.png, so files saved
     * at one density are not reused at another.
     */
    private final String getThumbnailPath(final String path, final int size) {
        final String filename = FileUtil.RemovePathSeparators(path);
        final String picDir = FileUtil.AppendPath(mCache.getAbsolutePath(), filename);
        final File dir = new File(picDir);

        if (!dir.exists())
            dir.mkdir();

        final String fileName = (size == TYPE_PREVIEW) ? "preview_" + mDpi + ".png" : "thumb_" + mDpi + ".png";
        return FileUtil.AppendPath(picDir, fileName);
    }

    /**
     * Nests a revision_<revision> folder inside the path's folder; mkdirs creates both levels when
     * the path folder does not exist yet.
     */
    private final String getRevisionThumbnailPath(final String path, final String revision) {
        final String fix = "revision_" + revision;
        final String thumbDir = FileUtil.AppendPath(FileUtil.AppendPath(mCache.getAbsolutePath(), FileUtil.RemovePathSeparators(path)), fix);
        final File dir = new File(thumbDir);

        if (!dir.exists())
            dir.mkdirs();

        final String fileName = "thumb_" + mDpi + ".png";
        return FileUtil.AppendPath(thumbDir, fileName);
    }

    /**
     * Compares the two times as decimal strings; a missing modified.txt raises
     * FileNotFoundException instead of returning false.
     */
    private final boolean checkDate(final String path) throws FileNotFoundException {
        final String dbDate = getModifiedDate(path);
        final String diskDb = getDiskModifiedDate(path);
        return dbDate.equals(diskDb);
    }

    /**
     * Opens a new FileDatabase on each call and turns the stored modification time into a string,
     * the same form the stamp file holds.
     */
    private final String getModifiedDate(final String path) {
        final Context context = mContext.get();
        final FileDatabase db = new FileDatabase(context);
        final long modified = db.FindFileByPath(path).mDateModified;
        return String.valueOf(modified);
    }

    /**
     * Reads only the first line, which matches the single value cacheThumbnailToDisk writes
     * without a newline.
     */
    private final String getDiskModifiedDate(final String path) throws FileNotFoundException {
        final String filename = FileUtil.RemovePathSeparators(path);
        final String picDir = FileUtil.AppendPath(mCache.getAbsolutePath(), filename);
        final String modPath = FileUtil.AppendPath(picDir, "modified.txt");

        StringBuilder sb = new StringBuilder();
        Scanner scanner = new Scanner(new FileInputStream(modPath));
        try {
            sb.append(scanner.nextLine());
        } finally {
            scanner.close();
        }

        return sb.toString();
    }

    /**
     * Memory is evicted first; then every entry under mCache is deleted, while the mCache folder
     * itself is kept.
     */
    public final void clearThumbnailCache() {
        // Empties both the memory and disk thumbnail cache
        cThumbnailCache.evictAll();
        fThumbnailCache.evictAll();
        mThumbnailCache.evictAll();
        rThumbnailCache.evictAll();

        if (mCache != null) 
            emptyCache(mCache.listFiles());
    }

    /**
     * Directories are emptied before their own delete call, because File.delete fails on a
     * non-empty directory.
     */
    private final void emptyCache(final File[] files) {
        if (files == null)
            return;

        // Recursively delete all thumbnails in the cache folder
        for (File file : files) {
            if (file.isDirectory())
                emptyCache(file.listFiles());

            file.delete();
        }
    }

    /**
     * Drops queued requests only; a loader that is already running still finishes and posts its
     * bitmap.
     */
    public static final void stopAnyLocalLoading() {
        if ((executor != null) && !executor.isTerminated())
            executor.getQueue().clear();        
    }

    /**
     * After shutdownNow, the final static executor cannot restart. DiscardOldestPolicy silently
     * drops tasks submitted to a shut-down executor, so later load calls only set placeholders.
     */
    public static final void stopAllLoading() {
        stopAnyLocalLoading();

        if ((executor != null) && !executor.isShutdown())
            executor.shutdownNow();
    }

    /**
     * Uses the density-based cloud size, which is always below TYPE_PREVIEW, so the result is
     * cropped to a square.
     */
    final Bitmap downloadThumbnail(final String path) {
        return downloadThumbnail(path, mCloudThumbSize);
    }

    /*
     * Downloads a cloud thumbnail at given path of given size.
     */
    final Bitmap downloadThumbnail(final String path, final int size) {
        Bitmap bitmap = null;

        try {
            // Uses the shared tempStorage and outputStream buffers. Any exception is logged and
            // null is returned, and cacheThumbnail then stores nothing.
            bitmap = mApi.getSingleThumbnail(path, size, tempStorage, outputStream);

            // Cloud sizes of 32, 64 or 256 are center-cropped to mThumbnailSize; a TYPE_PREVIEW
            // download is returned as the API delivers it.
            if (size < TYPE_PREVIEW)
                bitmap = getCenteredThumbnail(bitmap, mThumbnailSize);
        } catch (Exception e) {
            Log.w("ThumbnailLoader", "Error downloading thumbnail for " + path);
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }
    /**
     * Unlike downloadThumbnail, the result is not center-cropped, and on an exception bitmap keeps
     * its null value.
     */
    final Bitmap downloadRevisionThumbnail(final String path, final int size, final String rev) {
        Bitmap bitmap = null;

        try {
            bitmap = mApi.getRevisionThumbnail(path, size, rev, tempStorage, outputStream);
        } catch (Exception e) {
            Log.w("ThumbnailLoader", "Error downloading thumbnail for " + path);
            e.printStackTrace();
        }

        return bitmap;
    }

    public final Bitmap getFileCacheThumbnail(final String path) {
        return fThumbnailCache.get(path);
    }

    public final Bitmap getMediaCacheThumbnail(final String path) {
        return mThumbnailCache.get(path);
    }

    /**
     * One Animation instance is shared by every view that fades in.
     */
    public final Animation getAnimation() {
        return mFade;
    }

    /**
     * Decodes in two passes: bounds first, then with a power-of-two inSampleSize. The loop doubles
     * the scale while both halved sides stay at least the target size. Example: a 2000x1500 image
     * with a target of 96 goes to scale 2, 4, then 8; at 8, 1500/8 = 187 and 187>>1 = 93 < 96, so
     * it stops. Decoding at 8 gives about 250x187, which is then cropped to 96x96.
     */
    final Bitmap getScaledImageThumbnail(final String path, final int type) {
        int size;
        int scale = 1;

        // First decode with inJustDecodeBounds=true to check dimensions
        decodeOptions.inJustDecodeBounds = true;
        decodeOptions.inSampleSize = scale;
        BitmapFactory.decodeFile(path, decodeOptions);

        int width = decodeOptions.outWidth;
        int height = decodeOptions.outHeight;

        // Don't try to decode out of bounds dimensions
        if ((width < 0) || (height < 0)) return null;
        // TYPE_FILE uses the list thumbnail size; other types use the gallery size.
        size = (type == TYPE_FILE) ? mThumbnailSize : mGalleryThumbSize;

        // Decode the image as a thumbnail
        while (((width / scale) >> 1 >= size) && ((height / scale) >> 1 >= size)) // Keep halving while both sides stay at least the target size
            scale <<= 1;

        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inSampleSize = scale;
        final Bitmap temp = BitmapFactory.decodeFile(path, decodeOptions);
        return getCenteredThumbnail((temp), size);
    }

    /**
     * Reads the icon from an APK archive on disk. Pointing sourceDir and publicSourceDir at the
     * archive lets loadIcon resolve the archive's own resources. The cast requires the icon to be
     * a BitmapDrawable, and an unparseable archive returns null.
     */
    final Bitmap getApplicationThumbnail(final String path) {
        final Context context = mContext.get();
        final PackageManager pm = context.getPackageManager();
        final PackageInfo pi = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (pi != null) {
            final ApplicationInfo ai = pi.applicationInfo;
            if (CompatUtil.isFroyo()) {
                ai.sourceDir = path;
                ai.publicSourceDir = path;
            }
            return ((BitmapDrawable) ai.loadIcon(pm)).getBitmap();
        }

        return null;
    }

    /**
     * Here the path is a MediaStore row id as a decimal string, so a non-numeric path throws
     * NumberFormatException. Any type other than TYPE_LOCAL_IMAGE is looked up as a video.
     */
    final Bitmap getMediaThumbnail(final String path, final int type) {
        return (type == TYPE_LOCAL_IMAGE) ? 
                getCenteredThumbnail(Images.Thumbnails.getThumbnail(mResolver, Long.parseLong(path), 
                        Images.Thumbnails.MINI_KIND, null), mGalleryThumbSize) :
                getCenteredThumbnail(Video.Thumbnails.getThumbnail(mResolver, Long.parseLong(path), 
                        Video.Thumbnails.MINI_KIND, null), mGalleryThumbSize);
    }

    /**
     * Draws the central square of the source into a new size x size ARGB_8888 bitmap, then
     * recycles the source. Callers must not use the input bitmap afterwards.
     */
    private final Bitmap getCenteredThumbnail(final Bitmap bitmap, final int size) {
        // Ensure the bitmap is the correct size
        if (bitmap != null) {
            // Create a new bitmap of the required size
            final Bitmap output = Bitmap.createBitmap(size, size, Config.ARGB_8888);
            new Canvas(output).drawBitmap(bitmap, getCroppedRect(bitmap.getWidth(), bitmap.getHeight()), 
                    new Rect(0, 0, size, size), null);
            bitmap.recycle();

            return output;
        } 

        return null;
    }

    /**
     * Picks the largest centered square. Example: 300x200 gives left = 50 and Rect(50, 0, 250,
     * 200); 200x300 gives Rect(0, 50, 200, 250).
     */
    private final Rect getCroppedRect(final int w, final int h) {
        Rect rect;

        if (w < h) {
            final int bottom = (h - w) / 2;
            rect = new Rect(0, bottom, w, bottom + w);
        } else {
            final int left = (w - h) / 2;
            rect = new Rect(left, 0, left + h, h);
        }

        return rect;
    }

    private final Bitmap centeredHelper(final Bitmap bitmap, final int size) {
        return ThumbnailUtils.extractThumbnail(bitmap, size, size);
    }

    /**
     * Uses the system video frame extractor when CompatUtil.isFroyo() is true; otherwise it falls
     * back to FileUtil's icon bitmap for the path.
     */
    final Bitmap getScaledVideoThumbnail(final String path) {
        return CompatUtil.isFroyo() ? getSystemScaledVideoThumbnail(path) : FileUtil.GetIconBitmap(path);
    }

    private final Bitmap getSystemScaledVideoThumbnail(final String path) {
        return ThumbnailUtils.createVideoThumbnail(path, Video.Thumbnails.MINI_KIND);
    }

    /**
     * Uses the same halving loop as getScaledImageThumbnail with target mThumbnailSize but does no
     * crop, so the result is only sample-reduced. Both sides stay at least the target when the
     * source is large enough. The method is static and writes to the shared decodeOptions.
     */
    public static final Bitmap GetScaledThumbnail(final byte[] data) {
        int size;
        int scale = 1;

        // First decode with inJustDecodeBounds=true to check dimensions
        decodeOptions.inJustDecodeBounds = true;
        decodeOptions.inSampleSize = scale;
        BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

        int width = decodeOptions.outWidth;
        int height = decodeOptions.outHeight;

        // Don't try to decode out of bounds dimensions
        if ((width < 0) || (height < 0)) return null;
        size = mThumbnailSize;
        while (((width / scale) >> 1 >= size) && ((height / scale) >> 1 >= size)) 
            scale <<= 1;

        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inSampleSize = scale;

        return BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
    }

    /**
     * Targets the screen width. Example: 4000x3000 data on a 720-pixel-wide screen goes to scale
     * 2, then 4; at 4, 1000>>1 = 500 < 720, so it stops. The decode gives 1000x750.
     */
    public static final Bitmap GetScaledLargeThumbnail(final byte[] data) {
        int size, scale = 1;

        decodeOptions.inJustDecodeBounds = true;
        decodeOptions.inSampleSize = scale;
        BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

        final int width = decodeOptions.outWidth;
        final int height = decodeOptions.outHeight;

        // Don't try to decode out of bounds dimensions
        if ((width < 0) || (height < 0)) return null;

        size = ScreenUtil.screenWidth();
        while (((width / scale) >> 1 >= size) && ((height / scale) >> 1 >= size)) 
            scale <<= 1;

        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inSampleSize = scale;

        return BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
    }

    /**
     * Returns true only on a memory hit for a non-preview type. For a preview, a cached browser
     * thumbnail is shown but false is returned, so loadThumbnail still queues the preview loader.
     */
    public final boolean setPlaceholderBitmap(final ImageView imgView, final String path, final int type) {
        Bitmap bp = null;

        bp = getMemCacheThumbnail(path, type);

        final boolean cached = bp != null && type != TYPE_PREVIEW;

        // Fall back to a file icon when nothing is cached
        if (bp == null) {
            // Falls back first to FileUtil's icon for the path, then to the generic unknown-file
            // drawable.
            bp = FileUtil.GetIconBitmap(path);

            if (bp == null)
                bp = BitmapFactory.decodeResource(mResources, R.drawable.ic_unknown_file);
        }

        imgView.setImageBitmap(bp);
        return cached;
    }

    /**
     * Looks up path + rev in the cache chosen by type; revision thumbnails are stored in
     * rThumbnailCache, so a hit needs type TYPE_REVISION.
     */
    public final boolean setPlaceholderBitmap(final ImageView imgView, final String path, final String rev, final int type) {
        Bitmap bp = null;

        // Fetch and set a cached Bitmap for the provided path
        // Set a file icon when there is no thumbnail in cache:
        // another thread will then be launched to fetch the actual one

        bp = getMemCacheThumbnail(path+rev, type);

        final boolean cached = bp != null;

        // Fall back to a file icon when nothing is cached
        if (bp == null) {
            bp = FileUtil.GetIconBitmap(path);

            if (bp == null)
                bp = BitmapFactory.decodeResource(mResources, R.drawable.ic_unknown_file);
        }

        imgView.setImageBitmap(bp);
        return cached;
    }

    /**
     * The key path + "_" + type matches the key MediaThumbnailLoader caches under. On a miss, the
     * icon comes from FileUtil for a name ending in .png or .m4v, depending on whether the type is
     * a local image.
     */
    public final boolean setMediaPlaceholder(final ImageView imgView, final String path, final int type) {
        Bitmap bp = null;

        // Fetch and set a cached Bitmap for the provided path
        final String key = path + "_" + String.valueOf(type);

        // Set a file icon when there is no thumbnail in cache:
        // another thread will then be launched to fetch the actual one
        bp = getMemCacheThumbnail(key, TYPE_MEDIA);

        final boolean cached = bp != null;

        // Set file icon if there was no image cached
        if (!cached) bp = FileUtil.GetIconBitmap((type == TYPE_LOCAL_IMAGE) ? "file.png" : "file.m4v");
        imgView.setImageBitmap(bp);
        return cached;        
    }

    public final void loadMediaThumbnail(final String path, final ImageView imgView, final int type) {
        // Queues a loader only when no cached media thumbnail was found.
        if (!setMediaPlaceholder(imgView, path, type))
            executor.execute(new MediaThumbnailLoader(this, path, type, imgView));
    }

    /**
     * Only preview, file and browser types get a loader after a miss; any other type keeps its
     * placeholder.
     */
    public final void loadThumbnail(final String path, final ImageView imgView, final int type) {
        if (setPlaceholderBitmap(imgView, path, type)) 
            return;        

        // Load and set appropriate thumbnails for non-cached files
        switch (type) {
        case TYPE_PREVIEW:
            executor.execute(new PreviewThumbnailLoader(this, path, imgView));
            break;
        case TYPE_FILE:
            executor.execute(new FileThumbnailLoader(this, path, imgView));
            break;
        case TYPE_BROWSER:
            executor.execute(new BrowserThumbnailLoader(this, path, imgView));
            break;
        }
    }

    public final void loadThumbnail(final String path, final String revision, final ImageView imgView, final int type) {
        // Skips the download when the revision thumbnail is already in memory under path +
        // revision.
        if (setPlaceholderBitmap(imgView, path, revision, type))
            return;

        executor.execute(new RevisionThumbnailLoader(this, path, revision, imgView));
    }

    /**
     * One worker thread runs loaders in order. When 75 requests are already queued,
     * DiscardOldestPolicy drops the oldest queued one to admit the new request.
     */
    private static final ThreadPoolExecutor newThumbnailExecutor() {
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, 
                new LinkedBlockingQueue<Runnable>(75), new ThreadPoolExecutor.DiscardOldestPolicy());
    }
    
    static {
        // Runs after the field initializers above it, so decodeOptions and tempStorage already
        // exist. A failing storage lookup leaves mCache null, and the disk cache then stays
        // disabled.
        try {
            mCache = FileUtil.GetSdcardThumbnailStorageFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        decodeOptions.inPreferredConfig = getOptConfig();
        decodeOptions.inTempStorage = tempStorage;
        // Disk caching starts enabled only when there is a cache folder and external storage is
        // mounted.
        mMediaReady = (mCache != null) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Computes the disk cache size off the UI thread. It shows "Calculating..." first and then
     * puts the formatted size in the preference summary.
     */
    public static final class CacheSizeFetcher extends AsyncTask<Void, Void, String> {
        final ThumbnailManager manager;

        Preference preference;

        public CacheSizeFetcher(final ThumbnailManager manager, final Preference preference) {
            super();
            this.manager = manager;
            this.preference = preference;

        }

        @Override
        protected final void onPreExecute() {
            preference.setSummary("Calculating...");
        }

        @Override
        protected final String doInBackground(final Void...unused) {
            return getCacheSize();
        }

        @Override
        protected final void onPostExecute(final String size) {
            preference.setSummary(size);
        }

        private final String getCacheSize() {
            final long size = getDirSize(ThumbnailManager.mCache);
            return FileUtil.prettyByteSize(size);
        }

        private final long getDirSize(final File dir) {
            //Recursively crawl the cache tree and add each file's size
            long size = 0L;
            // A null root or an unlistable folder counts as zero bytes.
            final File[] files = (dir != null) ? dir.listFiles() : null;
            if (files == null) return size;
            for (final File file : files) {
                // Cancellation unwinds with 0. AsyncTask skips onPostExecute for a cancelled task,
                // so no partial size is shown.
                if (isCancelled()) return 0L;
                if (file.isDirectory()) size += getDirSize(file);
                else size += file.length();
            }

            return size;
        }

    }

    // Loads one thumbnail on the executor and shows it in its view, fading in.
    abstract static class Loader implements Runnable {
        final ThumbnailManager manager;
        final String path;
        final ImageView imgView;

        Loader(ThumbnailManager manager, String path, ImageView imgView) {
            this.manager = manager;
            this.path = path;
            this.imgView = imgView;
        }

        /**
         * May return null, in which case the view keeps its placeholder; an IOException is logged
         * and the load ends the same way.
         */
        abstract Bitmap load() throws IOException;

        /**
         * Runs on the executor thread; the bitmap is posted to the view so that setImageBitmap and
         * the animation run on the UI thread.
         */
        @Override
        public void run() {
            final Bitmap bitmap;
            try {
                bitmap = load();
            } catch (IOException e) {
                Log.w(TAG, "Error caching thumbnail for " + path);
                return;
            }
            if (bitmap != null) {
                imgView.post(new Runnable() {
                    @Override
                    public void run() {
                        imgView.setImageBitmap(bitmap);
                        imgView.startAnimation(manager.getAnimation());
                    }
                });
            }
        }
    }

    /**
     * Checks memory, then disk, then downloads at the density-based size; a download is cached to
     * both disk and the browser memory cache.
     */
    static final class BrowserThumbnailLoader extends Loader {
        BrowserThumbnailLoader(ThumbnailManager manager, String path, ImageView imgView) {
            super(manager, path, imgView);
        }

        @Override
        Bitmap load() throws IOException {
            Bitmap bitmap = manager.getCachedCloudThumbnail(path, TYPE_THUMB);
            if (bitmap == null) {
                bitmap = manager.downloadThumbnail(path);
                manager.cacheThumbnail(path, bitmap, TYPE_THUMB, TYPE_BROWSER);
            }
            return bitmap;
        }
    }

    /**
     * Skips memory because previews are never stored there; a download is cached to disk only.
     */
    static final class PreviewThumbnailLoader extends Loader {
        PreviewThumbnailLoader(ThumbnailManager manager, String path, ImageView imgView) {
            super(manager, path, imgView);
        }

        @Override
        Bitmap load() throws IOException {
            Bitmap bitmap = manager.getCloudDiskCacheThumbnail(path, TYPE_PREVIEW);
            if (bitmap == null) {
                bitmap = manager.downloadThumbnail(path, TYPE_PREVIEW);
                manager.cacheThumbnail(path, bitmap, TYPE_PREVIEW, TYPE_BROWSER);
            }
            return bitmap;
        }
    }

    /**
     * Always decodes from the local file, since loadThumbnail already found no memory hit, and
     * caches the result in fThumbnailCache under the path.
     */
    static final class FileThumbnailLoader extends Loader {
        FileThumbnailLoader(ThumbnailManager manager, String path, ImageView imgView) {
            super(manager, path, imgView);
        }

        @Override
        Bitmap load() throws IOException {
            Bitmap bitmap = manager.getScaledImageThumbnail(path, TYPE_FILE);
            manager.cacheThumbnail(path, bitmap, TYPE_THUMB, TYPE_FILE);
            return bitmap;
        }
    }

    /**
     * Caches under path + "_" + type so image and video thumbnails with the same id do not
     * collide.
     */
    static final class MediaThumbnailLoader extends Loader {
        final int type;

        MediaThumbnailLoader(ThumbnailManager manager, String path, int type, ImageView imgView) {
            super(manager, path, imgView);
            this.type = type;
        }

        @Override
        Bitmap load() throws IOException {
            Bitmap bitmap = manager.getMediaThumbnail(path, type);
            manager.cacheThumbnail(path + "_" + String.valueOf(type), bitmap, TYPE_THUMB, TYPE_MEDIA);
            return bitmap;
        }
    }

    /**
     * Checks the revision's disk folder first, then downloads at the density-based cloud size and
     * caches to disk and memory under path + revision.
     */
    static final class RevisionThumbnailLoader extends Loader {
        final String revision;

        RevisionThumbnailLoader(ThumbnailManager manager, String path, String revision, ImageView imgView) {
            super(manager, path, imgView);
            this.revision = revision;
        }

        @Override
        Bitmap load() throws IOException {
            Bitmap bitmap = manager.getRevisionDiskCacheThumbnail(path, revision);
            if (bitmap == null) {
                bitmap = manager.downloadRevisionThumbnail(path, mCloudThumbSize, revision);
                manager.cacheRevisionThumbnail(path, revision, bitmap);
            }
            return bitmap;
        }
    }
}
