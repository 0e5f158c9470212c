/*
 * Expects a ThumbnailInfo result, decodes it with ThumbnailHelper and stores the resulting bitmap
 * in the application's file cache.
 */
package com.torrinor.core;

import android.graphics.Bitmap;

import com.torrinor.copyswig.ThumbnailInfo;
import com.torrinor.menu.ThumbnailHelper;

class ThumbnailCallback extends CallbackBase {
    final CloudObjService controller;

    ThumbnailCallback( CloudObjService controller ) {
        this.controller = controller;
    }

    @Override
    public void onResult( Object result ) {
        // Any result that is not a ThumbnailInfo fails this cast.
        showThumbnail( ( ThumbnailInfo ) result );
    }

    public void showThumbnail( ThumbnailInfo result ) {
        Bitmap map = ThumbnailHelper.decodeThumbnailInfoOrNull( result );
        CopyApplication.getFileCache().setUserAvatar( map );
    }
}
