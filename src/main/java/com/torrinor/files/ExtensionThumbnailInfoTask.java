/*
 * Decodes a bitmap from a ThumbnailInfo in the background and sets it on an ExtensionImageView
 * held by weak reference. The decode uses the null-returning helper, and a bitmap that
 * matchesDrawable reports as already shown is not set again. On finishing it clears its own
 * references and the loader's pendingPath, but not loader.task.
 */
package com.torrinor.files;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.torrinor.copyswig.ThumbnailInfo;
import com.torrinor.menu.ThumbnailHelper;
import com.torrinor.widgets.ExtensionImageView;

import java.lang.ref.WeakReference;

/**
 * For async thumbnail extraction from thumbnail info
 */

class ExtensionThumbnailInfoTask extends AsyncTask {
    private WeakReference imageViewRef;
    private ThumbnailInfo info;
    final ThumbnailLoader loader;

    @Override
    protected Object doInBackground(Object[] args) {
        return decodeThumbnail((Void[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverBitmap((Bitmap) result);
    }

    public ExtensionThumbnailInfoTask(ThumbnailLoader thumbnailloader, ExtensionImageView eiv, ThumbnailInfo in) {
        super();
        loader = thumbnailloader;
        imageViewRef = new WeakReference(eiv);
        info = in;
    }

    protected Bitmap decodeThumbnail(Void... params) {
        // Uses decodeThumbnailInfoOrNull; a null result simply leaves the view unchanged.
        return ThumbnailHelper.decodeThumbnailInfoOrNull(info);
    }

    protected void deliverBitmap(Bitmap result) {
        // A cancelled task drops its result, so a view that was reused for another item keeps its
        // new image.
        if (isCancelled()) {
            result = null;
        }

        if (null != imageViewRef && null != result) {
            ExtensionImageView eiv = (ExtensionImageView) imageViewRef.get();

            // Skips setImageBitmap when matchesDrawable is true for this bitmap.
            if (null != eiv && !eiv.matchesDrawable(result)) {
                eiv.setImageBitmap(result);
            }
        }

        imageViewRef = null;
        info = null;
        // Only pendingPath is cleared; loader.task still refers to this finished task until the
        // next load or cancel.
        loader.pendingPath = null;
    }
}
