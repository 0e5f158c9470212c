/*
 * Circular progress indicator drawn on a SurfaceView placed above the window, with a translucent
 * track ring drawn in onDraw and forward-only progress animation handed to
 * ProgressAnimationThread. Paints, stroke and duration come from init and optional XML attributes.
 * animateTo records the target and runs the animator, and the setters refuse changes while the
 * animator reports it is running. surfaceDestroyed blocks until the animator has ended.
 */
package com.cyroza.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyroza.common.ColorIds;
import com.cyroza.common.Integers;
import com.cyroza.common.StyleableRes;
import com.cyroza.common.util.ToastUtils;

/**
 * Custom circular progress indicator
 * with support for smooth animation.
 */
public class CUDACircularProgress extends SurfaceView implements SurfaceHolder.Callback2 {

    Paint progressPaint, trackPaint;
    ProgressRadius ring;
    private SurfaceHolder holder;
    private int progress;
    int max;
    private ProgressAnimationThread animator;
    int animationDuration;//ms

    public CUDACircularProgress(Context context) {
        super(context);
        init();
    }

    public CUDACircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // All attributes are optional; the stroke width is read as an integer pixel count,
        // defaults to 5dp and is applied to both paints.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CUDACircularProgress);
        if(a != null) {
            int defaultStroke = ToastUtils.dpToPx(5);
            int stroke = a.getInteger(StyleableRes.CUDACircularProgress_progressWidth, defaultStroke);
            trackPaint.setStrokeWidth(stroke);
            progressPaint.setStrokeWidth(stroke);
            // The colors are read as values, with the ColorIds entries, resolved through
            // getResources().getColor, as defaults.
            int color = a.getColor(StyleableRes.CUDACircularProgress_trackColor,
                    getResources().getColor(ColorIds.smoke_translucent));
            int progressColor = a.getColor(StyleableRes.CUDACircularProgress_progressColor,
                    getResources().getColor(ColorIds.white));
            trackPaint.setColor(color);
            progressPaint.setColor(progressColor);

            // The animation duration falls back to an integer resource when the attribute is
            // absent.
            int progressDuration = getResources().getInteger(Integers.cuda_animation_length_default);

            animationDuration = a.getInteger(StyleableRes.CUDACircularProgress_animationDuration,
                                             progressDuration);

            // Recycling returns the TypedArray to the system, so it must not be read after this.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // ring receives the full spec sizes, and the view takes exactly the given size whatever
        // the spec mode.
        ring.setExtent(width, height);
        setMeasuredDimension(width, height);
    }

    /**
     * The track radius is reduced by one stroke width so the centered stroke stays inside the
     * ring's radius.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        //draw track
        canvas.drawCircle(canvas.getWidth()/2, canvas.getHeight()/2, ring.getRadius() - trackPaint.getStrokeWidth(), trackPaint);
    }

    private void init() {
        setZOrderOnTop(true);//so we can draw over the surface

        ring = new ProgressRadius(this);
        holder = getHolder();
        // Registering this view as the holder callback is what lets surfaceDestroyed wait for the
        // animator.
        holder.addCallback(this);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ToastUtils.dpToPx(1));
        progressPaint.setColor(getResources().getColor(ColorIds.white));
        // The track starts as a copy of the progress paint, so it shares its style and 1dp stroke
        // and differs only in color.
        trackPaint = new Paint(progressPaint);
        trackPaint.setColor(getResources().getColor(ColorIds.smoke_translucent));
        setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // The transparent format and background let what is behind the surface show through.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void surfaceRedrawNeeded(final SurfaceHolder holder) {

    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width,
                               final int height) {

    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Animate to the specified position
     *
     * @param targetProgress position to animate to (0 - {@link CUDACircularProgress#setMax(int)})
     */
    public void animateTo(int targetProgress) {
        // Only forward moves animate; a target at or below the current progress is ignored and
        // progress is left unchanged.
        if(targetProgress > this.progress) {
            animator = new ProgressAnimationThread(this, holder, this.progress, targetProgress);
            // progress is set to the target before the animation runs, so later calls compare
            // against the destination.
            this.progress = targetProgress;
            animator.start();
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        if(animator != null) {
            boolean retry = true;

            // Retries join after every interruption, so the method returns only after the animator
            // has ended.
            while(retry) {
                try {
                    animator.join();
                    retry = false;
                } catch(InterruptedException e) {
                }
            }
        }
    }

    /**
     * Guards every setter below: changing paints or duration while animating throws
     * IllegalStateException.
     */
    private void ensureNotAnimating() {
        if(animator != null && animator.isRunning()) {
            throw new IllegalStateException("Cannot modify SurfaceView while animation in progress");
        }
    }

    public void setProgressColor(int color) {
        ensureNotAnimating();
        // color is a resource id and is resolved here.
        progressPaint.setColor(getResources().getColor(color));
    }

    public void setTrackColor(int color) {
        ensureNotAnimating();
        trackPaint.setColor(getResources().getColor(color));
    }

    public void setAnimationDuration(int duration) {
        ensureNotAnimating();
        animationDuration = duration;
    }

    public void setStrokeWidth(float width) {
        ensureNotAnimating();
        // Both paints get the width, so track and progress keep the same thickness.
        this.progressPaint.setStrokeWidth(width);
        this.trackPaint.setStrokeWidth(width);
    }
}
