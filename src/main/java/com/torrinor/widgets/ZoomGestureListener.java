/*
 * Gesture listener of ZoomImageView: a confirmed single tap tells the hosting preview screen (which
 * shows or hides its controls); a double tap zooms the image in to twice its fitted scale around
 * the tap, or, when it is already zoomed, settles it back to the fitted scale.
 */
package com.torrinor.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ZoomImageView owner;

    ZoomGestureListener(ZoomImageView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        owner.notifyPreviewActivity();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!owner.zoomEnabled || owner.bitmap == null) {
            return false;
        }
        if (owner.isScaling == 1) {
            owner.isScaling = 0;
        } else {
            owner.imageMatrix.postScale(2f, 2f, e.getX(), e.getY());
            owner.updateMatrixValues();
            owner.isScaling = 1;
        }
        owner.startAnimation(new ZoomAnimation(owner));
        return true;
    }
}
