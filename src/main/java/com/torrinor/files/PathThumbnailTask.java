/*
 * Decodes a thumbnail from a file path in the background and sets it on a plain ImageView held by
 * weak reference. On finishing it clears its own fields and both loader.task and
 * loader.pendingPath, so the loader has no running task and isPendingFor is false for every path.
 */
package com.torrinor.files;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.torrinor.menu.ThumbnailHelper;

import java.lang.ref.WeakReference;

/**
 * For async thumbnail extraction from path
 */

class PathThumbnailTask extends AsyncTask {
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

    public PathThumbnailTask(ThumbnailLoader thumbnailloader, ImageView iv, String p) {
        super();
        loader = thumbnailloader;
        imageViewRef = new WeakReference(iv);
        path = p;
    }

    protected Bitmap decodeThumbnail(Void... params) {
        // Runs on the background thread; the result goes to deliverBitmap on the UI thread.
        return ThumbnailHelper.decodeThumbnail(path);
    }

    protected void deliverBitmap(Bitmap result) {
        // After cancel the bitmap is ignored, so a recycled view never gets a stale image.
        if (isCancelled()) {
            result = null;
        }

        if (null != imageViewRef && null != result) {
            ImageView iv = (ImageView) imageViewRef.get();

            if (null != iv) {
                // Unlike the extension tasks, the bitmap is set without checking what the view
                // already shows.
                iv.setImageBitmap(result);
            }
        }

        imageViewRef = null;
        path = null;
        // Both loader fields are cleared, leaving the loader idle.
        loader.task = null;
        loader.pendingPath = null;
    }
}
