/*
 * BitmapCache with default-size limits that also holds fixed placeholder bitmaps and the current
 * user's avatar. The avatar starts as a bundled default. The constructor replaces it with the
 * logged-in user's saved avatar file when one exists.
 */
package com.torrinor.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torrinor.R;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.LoginInfo;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.ThumbnailHelper;

import java.io.File;

public class ImageCache extends BitmapCache {

  private final Bitmap defaultImageBitmap;
  private final Bitmap defaultFileBitmap;
  private Bitmap userAvatar;

  public ImageCache(Context c) {
    super(c);

    Resources res = c.getResources();
    defaultImageBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_image);
    defaultFileBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_file);

    userAvatar = BitmapFactory.decodeResource(res, R.drawable.default_avi);
    // A NullPointerException anywhere in the login lookup or file load leaves the bundled avatar
    // in place.
    try {
      final LoginInfo login = CopyApplication.getLoginInfo();
      if (login != null) {
        Bitmap bmp = loadUserAvatar(login.getUserId().longValue());
        if (bmp != null) {
          userAvatar = bmp;
        }
      }
    } catch (NullPointerException e){
      // keep the default avatar
    }
  }

  public Bitmap getBitmap(String uri) {
    // Memory-cache lookup by key; a miss gives null.
    return get(uri);
  }

  public Bitmap getUserAvatar() {
    return userAvatar;
  }

  public void setUserAvatar(Bitmap bmp) {
    userAvatar = bmp;
  }

  public Bitmap loadUserAvatar(long userId) {
    StringBuilder filePath = new StringBuilder(CopySwig.GetPathMap(CopySwig.getLC_TEMP()).AsNativePath());
    // For user 42 this reads "<temp path>/user_avatar_512_42.jpg". A missing file gives null.
    filePath.append("/user_avatar_512_").append(userId).append(".jpg");
    File file = new File(filePath.toString());
    if (file.exists()) {
      return ThumbnailHelper.decodeFile(file);
    } else {
      return null;
    }
  }

  public Bitmap getDefaultFileBitmap() {
    return defaultFileBitmap;
  }

  public Bitmap getDefaultImageBitmap() {
    return defaultImageBitmap;
  }

}
