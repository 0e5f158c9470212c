/*
 * The preview's page-render task: draws one page of a MuPDFCore document, scaled to w x h, into
 * the given bitmap, off the main thread; its result is null.
 */
package com.torrinor.activities;

import android.content.Context;
import android.graphics.Bitmap;

import com.torrinor.pdf.CancellableTaskDefinition;
import com.torrinor.pdf.MuPDFCore;

class RenderDefinition implements CancellableTaskDefinition<Void, Bitmap> {
    private final MuPDFCore core;
    private final Bitmap bitmap;
    private final int index;
    private final int w;
    private final int h;

    RenderDefinition(Context context, MuPDFCore core, Bitmap bitmap, int index, int w, int h) {
        this.core = core;
        this.bitmap = bitmap;
        this.index = index;
        this.w = w;
        this.h = h;
    }

    @Override
    public Bitmap doInBackground(Void... params) {
        if (core == null) {
            return null;
        }
        core.drawPage(bitmap, index, w, h, 0, 0, w, h);
        // The page goes into the caller's bitmap; the result itself carries nothing.
        return null;
    }

    @Override
    public void doCancel() {
    }

    @Override
    public void doCleanup() {
    }
}
