/*
 * Loads a thumbnail for a local file path in the background, choosing the source by file name: an
 * APK's icon, a decoded image, or a video frame. Results go into ImageLoader.imageCache under the
 * path, so later displayImage calls for that path are served from memory.
 */
package com.torrinor.cache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.ThumbnailHelper;

class ThumbnailLoadTask extends ThumbnailTask {

  public ThumbnailLoadTask(ImageView v, ThumbnailCallback cb) {
    super(v, cb);
  }

  @Override
  public Bitmap fetchThumbnail() {
    final String path = (String) taskKey;

    Bitmap bm = null;

    final String name = CloudObjChecks.getFileNameFromPath(path);

    String mimeType = null;
    // endsWith guarantees at least four characters before charAt(0). "app.apk" loads an icon,
    // while ".apk" falls through to the MIME lookup.
    if (name.endsWith(".apk") && name.charAt(0) != '.') {
      // Extract package manager information if this is an apk
      bm = loadApkIcon(path);
    } else {
      // Load a thumbnail or preview as necessary
      mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(CloudObjChecks.getExtension(name));

      // Unknown extensions, and types other than image or video, give null, and null results are
      // not cached.
      if (mimeType != null) {
        if (mimeType.startsWith("image")) {
          // Decode the image file
          bm = loadImageFile(path);
        } else if (mimeType.startsWith("video")) {
          // Get video thumb
          bm = loadVideoThumb(path);
        }
      }
    }

    if (bm != null) {
      // add to memory cache
      ImageLoader.imageCache.put(path, bm);
    }
    return bm;
  }

  private Bitmap loadApkIcon(final String path) {
    Bitmap mBitmap = null;

    PackageManager mPackageManager = ImageLoader.appContext.getPackageManager();

    PackageInfo packageInfo = mPackageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
    if (packageInfo != null) {
      final ApplicationInfo appInfo = packageInfo.applicationInfo;
      // Pointing both source directories at the archive lets loadIcon read the icon from the
      // uninstalled file.
      appInfo.sourceDir = path;
      appInfo.publicSourceDir = path;

      Drawable icon = appInfo.loadIcon(mPackageManager);
      if (icon instanceof BitmapDrawable) {
        mBitmap = ((BitmapDrawable) icon).getBitmap();
      } else if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
        mBitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
      }
    }

    return mBitmap;
  }

  private Bitmap loadImageFile(final String path) {
    return ThumbnailHelper.decodeThumbnail(path);
  }

  private Bitmap loadVideoThumb(final String uriOrPath) {
    // MICRO_KIND asks for the small square video thumbnail; null comes back when no frame can be
    // made.
    return ThumbnailUtils.createVideoThumbnail(uriOrPath, MediaStore.Images.Thumbnails.MICRO_KIND);
  }

}
