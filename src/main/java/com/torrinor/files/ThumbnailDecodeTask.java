/*
 * Decodes a bitmap from a ThumbnailInfo in the background and sets it on an ImageView on the UI
 * thread. The view is held weakly, so the task never keeps a discarded view alive. When it
 * finishes it clears its own references and the loader's task and pendingPath.
 */
package com.torrinor.files;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.torrinor.copyswig.ThumbnailInfo;
import com.torrinor.menu.ThumbnailHelper;

import java.lang.ref.WeakReference;

/**
 * For async thumbnail extraction from thumbnail info
 */

class ThumbnailDecodeTask extends AsyncTask {
    /**
     * A weak reference, so a view that has been discarded can still be collected while the decode
     * runs.
     */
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

    public ThumbnailDecodeTask(ThumbnailLoader thumbnailloader, ImageView iv, ThumbnailInfo in) {
        super();
        loader = thumbnailloader;
        imageViewRef = new WeakReference(iv);
        info = in;
    }

    protected Bitmap decodeThumbnail(Void... params) {
        // Any value returned here, including null, is passed on to deliverBitmap.
        return ThumbnailHelper.decodeThumbnailInfo(info);
    }

    protected void deliverBitmap(Bitmap result) {
        // A cancelled task discards its result even if decoding finished.
        if (isCancelled()) {
            result = null;
        }

        if (null != imageViewRef && null != result) {
            // The view may already have been collected, in which case the bitmap is dropped.
            ImageView iv = (ImageView) imageViewRef.get();

            if (null != iv) {
                iv.setImageBitmap(result);
            }
        }

        // Clearing the loader's pendingPath makes isPendingFor false for every path once this load
        // is done.
        info = null;
        imageViewRef = null;
        loader.task = null;
        loader.pendingPath = null;
    }
}
