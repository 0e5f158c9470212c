/*
 * Draws a progress arc on a SurfaceHolder's canvas at about 30 frames per second, on its own
 * thread. It steps from an initial value toward a target value. The constructor precomputes a
 * fixed per-frame step from the progress view's animationDuration. run then advances, locks,
 * draws, posts and sleeps until the value reaches the target. Geometry and paints come from
 * CUDACircularProgress fields: ring, trackPaint, progressPaint and max.
 */
package com.cyroza.common.widgets;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.cyroza.common.util.LogUtils;

class ProgressAnimationThread extends Thread {

    final CUDACircularProgress progressView;

    private final int framesPerSecond;
    private int frameIntervalMs;
    private volatile boolean running;
    private final SurfaceHolder surfaceHolder;
    private int targetValue;
    private float frameStep;
    private float currentValue;
    private Interpolator interpolator;

    public ProgressAnimationThread(CUDACircularProgress progressView,
                                   SurfaceHolder holder,
                                   int initialValue,
                                   int targetValue) {
        this.progressView = progressView;
        this.framesPerSecond = 30;
        // Integer division: 1000 / 30 = 33 ms.
        this.frameIntervalMs = 1000 / framesPerSecond;
        this.running = false;
        this.surfaceHolder = holder;
        this.interpolator = new DecelerateInterpolator();

        // For example 500 ms / 33 gives about 15.15 frames; going from 0 to 100 then gives a step
        // of about 6.6 per frame.
        float numFrames = (float) progressView.animationDuration / frameIntervalMs;
        LogUtils.info("numFrames: " + numFrames);
        this.frameStep = (float) (targetValue - initialValue) / numFrames;
        this.currentValue = initialValue;
        this.targetValue = targetValue;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // Continue while current progress has not reached the target progress
        while (currentValue < targetValue) {
            Canvas c = null;
            running = true;
            currentValue = Math.min(currentValue + frameStep, targetValue);


            // For timing purposes
            long startTime = System.currentTimeMillis();

            try {
                c = surfaceHolder.lockCanvas();
                synchronized (surfaceHolder) {
                    drawFrame(c, currentValue);
                }
            } finally {
                if (c != null) {
                    surfaceHolder.unlockCanvasAndPost(c);
                }
            }



            // Time left in this frame's budget; a frame that overran gets no sleep.
            long calculatedFrameInterval =
                    frameIntervalMs - (System.currentTimeMillis() - startTime);
            try {
                if (calculatedFrameInterval <= frameIntervalMs && calculatedFrameInterval > 0) {
                    sleep(calculatedFrameInterval, 0);
                }
            } catch (InterruptedException e) {
                break;
            }
        }
        running = false;
    }

    private void drawFrame(Canvas canvas, float value) {
        // lockCanvas can return null when the surface is not ready, and then the frame is skipped.
        if (canvas != null) {
            // Arc radius is the ring radius minus the track stroke width, keeping the arc inside
            // the track.
            int s = (int) (progressView.ring.getRadius() - progressView.trackPaint.getStrokeWidth());
            RectF oval = new RectF();
            int xOrigin = canvas.getWidth() / 2 - s;
            int yOrigin = canvas.getHeight() / 2 - s;
            oval.set(xOrigin, yOrigin, xOrigin + s * 2, yOrigin + s * 2);

            float degreesPerUnit = 360.0F / progressView.max;

            // Starts at 270 degrees (12 o'clock) and sweeps clockwise; for example max 100 and
            // value 25 gives 90 degrees.
            canvas.drawArc(oval, 270.0F, value * degreesPerUnit, false, progressView.progressPaint);
        }
    }
}
