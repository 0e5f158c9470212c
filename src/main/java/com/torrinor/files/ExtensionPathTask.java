/*
 * Decodes a thumbnail from a file path in the background and sets it on an ExtensionImageView held
 * by weak reference. As with the info variant, it skips a bitmap that matchesDrawable accepts,
 * ignores results after cancellation, and on finishing clears the loader's pendingPath but not
 * loader.task.
 */
package com.torrinor.files;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.torrinor.menu.ThumbnailHelper;
import com.torrinor.widgets.ExtensionImageView;

import java.lang.ref.WeakReference;

/**
 * For async thumbnail extraction from path
 */

class ExtensionPathTask extends AsyncTask {
    private WeakReference imageViewRef;
    private String path;
    final ThumbnailLoader loader;

    @Override
    protected Object doInBackground(Object[] args) {
        return decodeThumbnail((Void[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverBitmap((Bitmap) result);
    }

    public ExtensionPathTask(ThumbnailLoader thumbnailloader, ExtensionImageView eiv, String p) {
        super();
        loader = thumbnailloader;
        imageViewRef = new WeakReference(eiv);
        path = p;
    }

    protected Bitmap decodeThumbnail(Void... params) {
        // The path is decoded in the background; a null bitmap leaves the view as it is.
        return ThumbnailHelper.decodeThumbnail(path);
    }

    protected void deliverBitmap(Bitmap result) {
        // Results from a cancelled task are dropped rather than shown on a view that may now show
        // another item.
        if (isCancelled()) {
            result = null;
        }

        if (null != imageViewRef && null != result) {
            ExtensionImageView iv = (ExtensionImageView) imageViewRef.get();

            // The view may be gone, or may already show this bitmap; either way nothing is set.
            if (null != iv && !iv.matchesDrawable(result)) {
                iv.setImageBitmap(result);
            }
        }

        imageViewRef = null;
        path = null;
        // loader.task is left set, unlike PathThumbnailTask.
        loader.pendingPath = null;
    }
}
