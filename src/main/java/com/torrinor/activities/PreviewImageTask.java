/*
 * Cancellable task that blanks the preview image before it runs and, when done, shows the bitmap
 * held in activity.point. The result itself is never read.
 */
package com.torrinor.activities;

import android.graphics.Bitmap;

import com.torrinor.pdf.CancellableAsyncTask;
import com.torrinor.pdf.CancellableTaskDefinition;

class PreviewImageTask extends CancellableAsyncTask<Void, Bitmap> {

    final PreviewActivity activity;

    PreviewImageTask(final PreviewActivity activity, final CancellableTaskDefinition<Void, Bitmap> definition) {
        super(definition);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        // Clearing first keeps a stale bitmap off screen while the task runs.
        activity.previewImage.setImageBitmap(null);
        activity.previewImage.invalidate();
    }

    @Override
    public void onPostExecute(final Bitmap result) {
        showBitmap(null);
    }

    public void showBitmap(final Void v) {
        activity.previewImage.setImageBitmap(activity.point);
        activity.previewImage.invalidate();
    }
}
