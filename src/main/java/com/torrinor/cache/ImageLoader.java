/*
 * Puts thumbnails and avatars into ImageViews, showing memory-cache hits at once and otherwise
 * starting a background task. Each task is wrapped in a WeakTaskDrawable set as the view's
 * placeholder. A later request for that view finds the task through getLoadTask and keeps it when
 * the key matches, otherwise cancels it. displayDrawable fades bitmaps in, and its delayed message
 * to ClearBackgroundHandler removes the old image left as background.
 */
package com.torrinor.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.cyroza.common.util.DeviceUtils;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.DirectByteArrayStream;
import com.torrinor.menu.ThumbnailHelper;
import com.torrinor.widgets.ExtensionImageView;

public class ImageLoader {

  private static final DirectByteArrayStream memoryCache = new DirectByteArrayStream((1024 * 1024));

  private static volatile ImageLoader instance = null;
  /**
   * Read once at class load, so the application cache and context must exist before this class is
   * first used.
   */
  static final ImageCache imageCache = CopyApplication.getFileCache();
  static final Context appContext = CopyApplication.getAppContext();

  static final Object lock = new Object();

  /**
   * The no-argument Handler binds to the Looper of the thread that first loads this class.
   */
  private static final Handler mainHandler = new ClearBackgroundHandler();

  // buffer sized for one default-size icon at 4 bytes per pixel
  private static byte[] pixelBuffer;

  static volatile boolean initialized = false;

  private ImageLoader(Context c) {
    // For a 96-pixel icon this allocates 96 * 96 * 4 = 36864 bytes into the shared static field.
    pixelBuffer = new byte[ThumbnailHelper.getDefaultIconSize() * ThumbnailHelper.getDefaultIconSize() * 4];
  }

  public static ImageLoader getInstance(Context c) {
    // Double-checked locking on the volatile instance creates the loader once. The context
    // argument is not kept.
    if (instance == null) {
      synchronized (ImageLoader.class) {
        if (instance == null) {
          instance = new ImageLoader(c);
        }
      }
    }

    return instance;
  }

  private static boolean cancelPotentialLoad(Object url, ImageView imageView) {
    ThumbnailTask loadTask = getLoadTask(imageView);
    if (loadTask != null) {
      // A task with a null key, or a key for a different path or user id, is cancelled. equals
      // compares by value, so a Long user id matches an equal Long.
      if ((loadTask.taskKey == null) || !loadTask.taskKey.equals(url)) {
        loadTask.cancel(true);
      } else {
        // The same work is already in progress.
        return false;
      }
    }

    // No task, or a different task is associated with this ImageView. This
    // ImageView can be associated with a new task
    return true;
  }

  static ThumbnailTask getLoadTask(ImageView imageView) {
    if (imageView != null) {
      Drawable drawable = imageView.getDrawable();
      // Any drawable other than a WeakTaskDrawable means no load is tracked for this view.
      if (drawable != null && drawable instanceof WeakTaskDrawable) {
        return ((WeakTaskDrawable) drawable).getTask();
      }
    }
    return null;
  }

  public static void displayDrawable(final ImageView imageView, final Drawable dr, final boolean animate) {
    if (animate) {
      // The old drawable becomes the background while the new one fades in from transparent over
      // 250 ms, so the previous image stays visible underneath. The message sent 250 ms later
      // clears that background.
      final Drawable previous = imageView.getDrawable();
      final TransitionDrawable td = new TransitionDrawable(new Drawable[]{
              new ColorDrawable(CopyApplication.getAppContext().getResources().getColor(android.R.color.transparent)), dr});

      //TransitionDrawable with transparent color to keep the background
      setBackground(imageView, previous);

      imageView.setImageDrawable(td);

      td.startTransition(250);

      Message message = mainHandler.obtainMessage();
      message.obj = imageView;
      mainHandler.sendMessageDelayed(message, 250);
    } else {
      imageView.setBackgroundColor(Color.TRANSPARENT);
      imageView.setImageDrawable(dr);
    }
  }

  @SuppressWarnings("deprecation")
  @SuppressLint("NewApi")
  private static void setBackground(ImageView view, Drawable drawable){
    if(DeviceUtils.isJellyBeanOrLater()){
      view.setBackground(drawable);
    }else{
      view.setBackgroundDrawable(drawable);
    }
  }

  public void displayImage(final String thumbPath, final ImageView imageView, final ThumbnailCallback callback) {

    if (thumbPath != null) {
      // Check if we have it in mem cache and quick load
      Bitmap bmp = imageCache.getBitmap(thumbPath);

      if (bmp != null) {
        if (imageView instanceof ExtensionImageView) {
          ((ExtensionImageView) imageView).setExtension(null);
        }

        imageView.setImageBitmap(bmp);
      } else {
        // make sure there isn't already another getting this one
        if (cancelPotentialLoad(thumbPath, imageView)) {
          ThumbnailLoadTask task = new ThumbnailLoadTask(imageView, callback);
          // The placeholder shows the default file bitmap and holds the task, which is how
          // cancelPotentialLoad finds it later.
          final WeakTaskDrawable drawable = new WeakTaskDrawable(appContext.getResources(), imageCache.getDefaultFileBitmap(), task);
          imageView.setImageDrawable(drawable);
          task.execute(thumbPath);
        }
      }
    }// else do nothing
  }

  public void displayAvatar(final Long userId, final int avatarSize, final ImageView imageView) {

    if (userId != null) {
      // Reference comparison: the view is skipped only when its tag is the same Long object as
      // userId, as set below when a load starts.
      if (imageView.getTag() != userId) {
        // Check if we have it in mem cache and quick load
        Bitmap bmp = imageCache.getBitmap(String.valueOf(userId));

        if (bmp != null) {
          imageView.setImageBitmap(bmp);
        } else {
          // make sure there isn't already another getting this one
          if (cancelPotentialLoad(userId, imageView)) {
            // begin with tagging with the userId to avoid spawning
            // unnecessary threads
            imageView.setTag(userId);
            MediaThumbnailTask task = new MediaThumbnailTask(avatarSize, imageView);
            final WeakTaskDrawable drawable = new WeakTaskDrawable(appContext.getResources(), imageCache.getDefaultImageBitmap(), task);
            imageView.setImageDrawable(drawable);
            task.execute(userId);
          }
        }
      }
    }// else do nothing
  }
}
