/*
 * Settles a ZoomImageView after a pinch, a double tap or a size change: from the current matrix
 * it moves to a target that keeps the image on screen. A scale at or below the fitted scale goes
 * back to the fitted, centred image (and clears isScaling); a larger scale keeps its size, with
 * the image centred on an axis where it is smaller than the view and its edges pinned to the
 * view's edges where it is larger.
 */
package com.torrinor.widgets;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ZoomAnimation extends Animation {

    final ZoomImageView owner;

    private final float startScale;
    private final float startX;
    private final float startY;
    private float endScale;
    private float endX;
    private float endY;

    ZoomAnimation(ZoomImageView owner) {
        this.owner = owner;
        owner.updateMatrixValues();
        startScale = owner.currentScale;
        startX = owner.transX;
        startY = owner.transY;

        if (owner.isScaling == 0 || startScale <= owner.minScale) {
            owner.isScaling = 0;
            endScale = owner.minScale;
        } else {
            endScale = startScale;
        }
        endX = settle(startX, startScale, owner.viewWidth,
                owner.bitmap != null ? owner.bitmap.getWidth() : 0);
        endY = settle(startY, startScale, owner.viewHeight,
                owner.bitmap != null ? owner.bitmap.getHeight() : 0);

        setDuration(200);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /** The offset that keeps one axis of the image, drawn at endScale, on screen. */
    private float settle(float start, float scale, int viewSize, int imageSize) {
        // Keep the point at the view's centre where it is while the scale changes.
        float centre = viewSize / 2f;
        float offset = centre - (centre - start) * (endScale / scale);
        float size = imageSize * endScale;
        if (size <= viewSize) {
            return (viewSize - size) / 2f;
        }
        if (offset > 0) {
            return 0;
        }
        if (offset < viewSize - size) {
            return viewSize - size;
        }
        return offset;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float scale = startScale + (endScale - startScale) * interpolatedTime;
        float x = startX + (endX - startX) * interpolatedTime;
        float y = startY + (endY - startY) * interpolatedTime;
        owner.imageMatrix.setScale(scale, scale);
        owner.imageMatrix.postTranslate(x, y);
        owner.updateMatrixValues();
        owner.invalidate();
    }
}
