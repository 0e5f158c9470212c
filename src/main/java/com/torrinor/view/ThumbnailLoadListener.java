/*
 * Callback for a row's thumbnail load: once the bitmap arrives it clears the extension label on
 * the image view, and a failure changes nothing.
 */
package com.torrinor.view;

import android.graphics.Bitmap;

import com.torrinor.cache.ThumbnailCallback;
import com.torrinor.widgets.ExtensionImageView;

class ThumbnailLoadListener implements ThumbnailCallback {

    private final ExtensionImageView thumbnail;

    public ThumbnailLoadListener(ExtensionImageView thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public void onThumbnailLoaded(Bitmap newBitmap) {
        thumbnail.setExtension(null);
    }

    @Override
    public void onThumbnailFailed() {

    }
}
