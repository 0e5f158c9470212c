/*
 * Holds the larger of a width and height and reports half of it as the radius used for
 * CUDACircularProgress drawing.
 */
package com.cyroza.common.widgets;

class ProgressRadius {

    final CUDACircularProgress progressView;

    private int extent;

    public ProgressRadius(CUDACircularProgress progressView) {
        this.progressView = progressView;
        this.extent = 0;
    }

    public void setExtent(int width, int height) {
        this.extent = Math.max(width, height);
    }

    public int getRadius() {
        return extent / 2;
    }
}
