/*
 * Decodes image bytes and files into bitmaps sized for the screen or for browser thumbnails, crops
 * bitmaps to circles, and sets file or folder icons on ExtensionImageView. Scaled decodes run in
 * two passes: a bounds-only pass fills outWidth and outHeight, computeSampleSize picks a
 * power-of-two subsample from them, and a second pass decodes with it. Every decode method uses
 * the same static decodeOptions and sets its inSampleSize first. Most decode paths turn an
 * OutOfMemoryError into null.
 */
package com.torrinor.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.cyroza.common.util.DeviceUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.ThumbnailInfo;
import com.torrinor.copyswig.YData;
import com.torrinor.core.CopyApplication;
import com.torrinor.widgets.ExtensionImageView;

import java.io.File;

public class ThumbnailHelper {

    /**
     * Read from resources when the class is initialised, so the application context must already
     * exist the first time this class is used.
     */
    private static final int thumbSize = CopyApplication.getAppContext().getResources()
            .getDimensionPixelSize(R.dimen.browser_thumb_size);
    /**
     * Computed on the first call to getDefaultIconSize and kept afterwards; -1 means not computed
     * yet.
     */
    private static int iconSize = -1;
    private static int cachedDimension = -1;
    /**
     * Decoding with these options fills outWidth and outHeight and returns no pixels.
     */
    private static final BitmapFactory.Options decodeBoundsOptions;
    private static final BitmapFactory.Options decodeOptions;
    private static Bitmap videoBadge;

    static {
        decodeBoundsOptions = new BitmapFactory.Options();
        decodeBoundsOptions.inJustDecodeBounds = true;
        decodeBoundsOptions.inSampleSize = 1;

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        decodeOptions.inDither = true;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * Above the default density the size is 256, below it 32, and exactly at it 64.
     */
    public static int getDefaultIconSize() {
        if (iconSize < 0) {
            iconSize =
                    ToastUtils.getDensityDpi() > android.util.DisplayMetrics.DENSITY_DEFAULT
                            ? 256 :
                            (ToastUtils.getDensityDpi() < android.util.DisplayMetrics.DENSITY_DEFAULT
                                    ? 32 :
                                    64);
        }
        return iconSize;
    }

    public static Bitmap decodeBytes(final byte[] data) {
        final int maxWidth = ToastUtils.getScreenWidth();
        final int maxHeight = ToastUtils.getScreenHeight();

        return decodeBytesScaled(data, maxWidth, maxHeight);
    }

    public static Bitmap decodeBytesScaled(final byte[] data,
                                           int maxWidth, int maxHeight) {
        BitmapFactory.decodeByteArray(data, 0, data.length, decodeBoundsOptions);
        decodeOptions.inSampleSize = computeSampleSize(decodeBoundsOptions.outWidth,
                decodeBoundsOptions.outHeight, maxWidth, maxHeight);
        if (decodeOptions.inSampleSize == -1) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
    }

    public static Bitmap decodeFile(final File inFile) {
        return BitmapFactory.decodeFile(inFile.getAbsolutePath());
    }

    public static Bitmap decodeThumbnail(final String filename) {
        return decodeScaledFile(filename, thumbSize, thumbSize);
    }

    public static Bitmap decodeScaledFile(final String filename,
                                          int maxWidth, int maxHeight) {
        BitmapFactory.decodeFile(filename, decodeBoundsOptions);
        decodeOptions.inSampleSize = computeSampleSize(decodeBoundsOptions.outWidth,
                decodeBoundsOptions.outHeight, maxWidth, maxHeight);
        if (decodeOptions.inSampleSize == -1) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(filename, decodeOptions);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, still exceed their
     * targets. For a 4000x3000 image and a 500x500 target the halves are 2000 and 1500; the size
     * goes 1, 2, 4, then 1500/4 = 375 stops it, so 4 decodes to 1000x750. If neither side exceeds
     * its target, the result is 1.
     */
    private static int computeSampleSize(int width, int height, int targetWidth,
                                         int targetHeight) {
        int inSampleSize = 1;
        if (height > targetHeight || width > targetWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > targetHeight
                    && (halfWidth / inSampleSize) > targetWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Copies the YData into a byte array of its reported size and decodes it scaled to the screen;
     * null info, null data or an OutOfMemoryError all give null.
     */
    public static Bitmap decodeThumbnailInfo(
            final com.torrinor.copyswig.ThumbnailInfo thinfo) {
        if (thinfo == null) {
            return null;
        }
        final com.torrinor.copyswig.YData thdata = thinfo.getData();
        if (thdata == null) {
            return null;
        }
        final byte[] bytes = new byte[(int) thdata.Size()];
        thdata.GetData(bytes);
        try {
            return decodeBytes(bytes);
        } catch (final OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Allows the thumbnail info to be null.
     */
    public static Bitmap decodeThumbnailInfoOrNull(
            final com.torrinor.copyswig.ThumbnailInfo thinfo) {
        // Unlike decodeThumbnailInfo, this decodes at full resolution through decodeYData.
        return (thinfo == null) ? null
                : decodeYData(thinfo.getData());
    }

    public static Bitmap decodeYData(final YData thdata) {
        if (thdata == null) {
            return null;
        }
        final byte[] bytes = new byte[(int) thdata.Size()];
        thdata.GetData(bytes);
        try {
            // Reset to 1 because a previous scaled decode may have left a larger sample size in
            // the shared options.
            decodeOptions.inSampleSize = 1;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
        } catch (final OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a square ARGB_8888 bitmap whose side is the larger input dimension; a null input is
     * returned as is.
     */
    public static Bitmap makeCircular(Bitmap bitmap) {
        if (bitmap == null) {
            return bitmap;
        }
        int dim = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(
                dim
                , dim, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, dim, dim);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The circle only marks which pixels are kept: SRC_IN below keeps the bitmap's pixels
        // inside it and leaves the corners transparent, so its color never shows.
        canvas.drawCircle(dim / 2, dim / 2, dim / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination are the same dim-by-dim rectangle at the origin, so the bitmap is
        // drawn unscaled at the top left.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public static void setIconForObject(ExtensionImageView thumbView,
                                        CloudObj obj) {
        setIconForObjectScaled(thumbView, obj, 0.8);
    }

    public static void setIconForObjectScaled(ExtensionImageView thumbView,
                                              CloudObj obj, double mult) {
        // Files get a gray glyph chosen from their display-name extension. Folders get the folder
        // or shared-folder glyph in the folder color, which replaces the gray set first.
        if (!CloudObjChecks.isDirectory(obj)) {
            final int iconRsrc = CloudObjChecks.getIconForExtension(CloudObjChecks.getExtension
                    (obj.GetDisplayName()));
            thumbView.setIconWithMultiplier(iconRsrc, mult);
            thumbView.setIconColor(CopyApplication.getAppContext().getResources().getColor(R.color.icon_gray));

            // A drawable is also chosen from the glyph resource: audio, image and video each have
            // one, and anything else gets the generic file drawable.
            if (DeviceUtils.useMaterialIcons()) {
                // Set the material drawables as well
                switch (iconRsrc) {
                    case R.string.icon_audio:
                        thumbView.setImageResource(R.drawable.ic_audio);
                        break;
                    case R.string.icon_image:
                        thumbView.setImageResource(R.drawable.ic_image);
                        break;
                    case R.string.icon_video:
                        thumbView.setImageResource(R.drawable.ic_movie);
                        break;
                    default:
                        thumbView.setImageResource(R.drawable.ic_file);
                }
            }
        } else {
            thumbView.setIconColor(CopyApplication.getAppContext().getResources().getColor(R.color.icon_gray));
            if (ObjectPermissions.isShared(obj)) {
                thumbView.setIconWithMultiplier(R.string.icon_foldershare, mult);
                thumbView.setIconColor(CopyApplication.getAppContext().getResources().getColor(R.color.icon_folder));
            } else {
                thumbView.setIconWithMultiplier(R.string.icon_folder, mult);
                thumbView.setIconColor(CopyApplication.getAppContext().getResources().getColor(R.color.icon_folder));

                // Only unshared folders get the material folder drawable; shared folders keep just
                // the glyph.
                if (DeviceUtils.useMaterialIcons()) {
                    thumbView.setImageResource(R.drawable.ic_folder);
                }
            }
        }
    }

    /**
     * Decoded once, then cached in a static field for all later calls.
     */
    public static Bitmap getVideoBadge() {
        if (videoBadge == null) {
            videoBadge = BitmapFactory.decodeResource(CopyApplication.getAppContext().getResources(), R.drawable.ic_video_badge);
        }
        return videoBadge;
    }
}
