package com.torrinor.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.cyroza.common.util.LogUtils;
import com.torrinor.activities.PreviewActivity;

public class ZoomImageView extends ImageView {

    /** Paint used to draw the bitmap. */
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Largest allowed scale of the image. */
    private static final float MAX_SCALE = 5.0f;

    private PreviewActivity previewActivity;

    /* Bitmap representing the image on this view. Will be set from a drawable. */
    Bitmap bitmap;

    /** Matrices used to move and zoom image. Saved matrix represents a snapshot of the last imageMatrix,
     * so that imageMatrix updates are relative only to the last saved state:
     *  e.g. imageMatrix = savedMatrix * TouchAdjustmentMatrix. */
    private final Matrix savedMatrix = new Matrix();
    final Matrix imageMatrix = new Matrix();

    /** Drawable that holds this image. */
    private Drawable drawable;

    /** Used for extracting inner values from imageMatrix. Note that this array should only be used
     * through the updateMatrixValues method. */
    private final float[] matrixValues = new float[9];

    /* Constants for pan and touch movements. */
    private final int touchSlop;
    private final int minPinchDistance;

    /* Detects gestures before pan and zoom handling. */
    private final GestureDetector gestureDetector;

    /** Used for image panning and pinch-to-zoom. */
    private final PointF lastTouch = new PointF();
    private final PointF midPoint = new PointF();

    /* Helper values used for touch handling. */
    int viewWidth;
    int viewHeight;
    float transX = 0.0f;
    float transY = 0.0f;
    float minScale = 1.0f;
    float currentScale = 1.0f;

    private float startDistance = 0.0f;
    private float baseDistance = 0.0f;

    private int touchMode = 0;

    boolean zoomEnabled = true;

    /** 1 once the image has been zoomed beyond its fitted scale, 0 otherwise. */
    int isScaling = 0;

    /** If set to true, this view will not react to touch events. */
    boolean gesturesBlocked = false;

    public ZoomImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setFocusable(true);
        setFocusableInTouchMode(true);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minPinchDistance = 2 * touchSlop;
        gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));

        if (context instanceof PreviewActivity) {
            previewActivity = (PreviewActivity)context;
        }
    }

    public ZoomImageView(Context context) {
        this(context, null, 0);
    }

    public ZoomImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public void reset() {
        fitToView();
        invalidate();
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        // When disabling zoom, show the bitmap through the regular ImageView.
        if (!zoomEnabled) {
            setImageBitmap(bitmap);
        }
    }

    /* (from ImageView): Sets a drawable as the content of this ImageView. We have overridden the method so
       that we can control the displayed image through custom matrices. */
    @Override
    public void setImageDrawable(Drawable drawable) {
        if(!zoomEnabled) {
            super.setImageDrawable(drawable);
        } else {
            if (drawable != null && !(drawable instanceof BitmapDrawable)) {
                throw new IllegalArgumentException("ZoomImageView can only draw BitmapDrawables in zoom mode");
            }
            this.drawable = drawable;

            if (this.drawable != null) {
                if (bitmap != null) {
                }
                bitmap = ((BitmapDrawable)this.drawable).getBitmap();
                viewWidth = this.getWidth();
                viewHeight = this.getHeight();
                fitToView();
            } else {
                bitmap = null;
                invalidate();
            }
        }
    }

    @Override
    public Drawable getDrawable() {
        return zoomEnabled ? drawable : super.getDrawable();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Remember the new view size.
        viewWidth = width;
        viewHeight = height;

        if (zoomEnabled) {
            if (isScaling == 0) {
                fitToView();
            } else {
                // Start the zoom animation.
                this.startAnimation(new ZoomAnimation(this));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(!zoomEnabled) {
            super.onDraw(canvas);
        } else if (bitmap != null && canvas != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, imageMatrix, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gesturesBlocked) {
            return false;
        }

        return gestureDetector.onTouchEvent(event) ||
                (zoomEnabled && handleTouch(event)) || super.onTouchEvent(event);
    }


    /**
     * Handler of touch events when zoom of pan feature is enabled.
     * @param event MotionEvent
     * @return always true.
     */
    private boolean handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int eventAction = MotionEventCompat.getActionMasked(event);

        final float values[] = new float[9];

        switch (eventAction) {
            // Record the location of the first finger pressed.
            case MotionEvent.ACTION_DOWN:
            {
                // While zoomed in, keep the parent from intercepting the gesture.
                if (isScaling == 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                savedMatrix.set(imageMatrix);
                lastTouch.set(x, y);
                touchMode = 1; // One finger touching.
                break;
            }
            // Record the location of the second finger pressed.
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                if (event.getPointerCount() > 2) {
                    break;
                }

                getParent().requestDisallowInterceptTouchEvent(true);

                baseDistance = pointerDistance(event);
                startDistance = baseDistance;
                if (startDistance < 10) {
                    break;
                }

                savedMatrix.set(imageMatrix);
                computeMidpoint(midPoint, event);
                touchMode = 2; // Two fingers touching.
                break;
            }
            // Remove all the fingers from screen.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            {
                boolean shouldScale = (touchMode == 2);
                touchMode = 0;
                updateMatrixValues();

                if (shouldScale) {
                    this.startAnimation(new ZoomAnimation(this));
                }
                break;
            }
            // Process two, or one finger movements.
            case MotionEvent.ACTION_MOVE:
            {
                // One finger movement.
                if (touchMode == 1) {
                    if (isScaling == 1) {
                        imageMatrix.set(savedMatrix);
                        float dx = x - lastTouch.x;
                        float dy = y - lastTouch.y;

                        boolean fullyScrolledX = true;

                        imageMatrix.postTranslate(dx, dy);
                        updateMatrixValues();


                        float xLimit = viewWidth - (bitmap.getWidth() * currentScale);
                        LogUtils.debug("x range = " + xLimit + ", x = " + transX);
                        float yLimit = viewHeight - (bitmap.getHeight() * currentScale);
                        if (xLimit < 0) {
                            if (transX > 0) {
                                imageMatrix.postTranslate(0 - transX, 0);
                            } else if (transX < xLimit) {
                                imageMatrix.postTranslate(xLimit - transX, 0);
                            } else {
                                fullyScrolledX = false;
                            }
                        } else {
                            if (transX < 0) {
                                imageMatrix.postTranslate(0 - transX, 0);
                            } else if (transX > xLimit) {
                                imageMatrix.postTranslate(xLimit - transX, 0);
                            } else {
                                fullyScrolledX = false;
                            }
                        }

                        if (yLimit < 0) {
                            if (transY > 0) {
                                imageMatrix.postTranslate(0, 0 - transY);
                            } else if (transY < yLimit) {
                                imageMatrix.postTranslate(0, yLimit - transY);
                            }
                        } else {
                            if (transY < 0) {
                                imageMatrix.postTranslate(0, 0 - transY);
                            } else if (transY > yLimit) {
                                imageMatrix.postTranslate(0, yLimit - transY);
                            }
                        }

                        updateMatrixValues();

                        // Let the parent take over once the image hits a horizontal edge.
                        if (fullyScrolledX) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }

                    }
                }
                // Two fingers touching; zoom image.
                else if (touchMode == 2) {
                    float distance = pointerDistance(event);
                    if (distance <= minPinchDistance) {
                        // Prevent shaking.
                        break;
                    }

                    imageMatrix.set(savedMatrix);
                    float scale = distance / baseDistance;
                    imageMatrix.getValues(values);

                    currentScale = values[0];
                    if ((currentScale * scale) <= minScale) {
                        imageMatrix.postScale(minScale / currentScale, minScale / currentScale,
                                midPoint.x, midPoint.y);
                    } else if ((currentScale * scale) >= MAX_SCALE) {
                        imageMatrix.postScale(MAX_SCALE / currentScale, MAX_SCALE / currentScale,
                                midPoint.x, midPoint.y);
                    } else {
                        isScaling = 1;
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }

                    updateMatrixValues();
                }
                break;
            }
            // Cancel all active pointer events.
            case MotionEvent.ACTION_CANCEL: {
                touchMode = 0;
                updateMatrixValues();
                break;
            }
        }
        invalidate();
        return true;
    }

    /**
     * Updates translate and scale values after a change has been made to the matrix.
     */
    final void updateMatrixValues() {
        imageMatrix.getValues(matrixValues);

        transX = matrixValues[2];
        transY = matrixValues[5];
        currentScale = matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Measure distance between the two finger touches.
     */
    private float pointerDistance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        } else {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            float distance = (float) Math.sqrt(x * x + y * y);
            return distance;
        }
    }

    /**
     * Calculate the midpoint between the two fingers.
     */
    private void computeMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2f, y / 2f);
    }

    /**
     * Fits image to it's containing view. If image is bigger than given view's dimensions,
     * it is scaled down so that it fully fits inside the view.
     */
    private void fitToView() {
            if (bitmap == null) {
                return;
            }

            imageMatrix.reset();

            final double viewAspectRatio = (double)viewHeight / viewWidth;

            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            double imageAspectRatio =  (double)imageHeight / (double)imageWidth;

            float scale;
            boolean scaleByWidth = false, scaleByHeight = false;
            boolean shiftToCenterY = false, shiftToCenterX = false;

            if (imageWidth < viewWidth) {
                if (imageHeight < viewHeight) {
                    /* Case 1: Both image width and height are smaller than view's; scale by the
                    bigger one. */
                    if (imageAspectRatio > viewAspectRatio) {
                        scaleByHeight = true;
                        shiftToCenterX = true;
                    } else if (imageAspectRatio == 1.0) {
                        scaleByWidth = true;
                        shiftToCenterX = true;
                        shiftToCenterY = true;
                    } else {
                        scaleByWidth = true;
                        shiftToCenterY = true;
                    }
                } else if (imageHeight > viewHeight) {
                    /* Case 2: Image width is smaller, but height is bigger. Scale by height. */
                    scaleByHeight = true;
                    shiftToCenterX = true;
                } else {
                    /* Case 3: Image width is smaller, height is same. Center x. */
                    shiftToCenterX = true;
                }
            } else if (imageWidth > viewWidth) {
                if (imageHeight <= viewHeight) {
                    /* Case 4: Image width is bigger, but height is smaller. Scale by width. */
                    scaleByWidth = true;
                    shiftToCenterY = true;
                } else {
                    /* Case 5: Both image width and height are bigger than the view's. Scale by
                    the bigger one. */
                    if (imageAspectRatio > viewAspectRatio) {
                        scaleByHeight = true;
                        shiftToCenterX = true;
                    } else {
                        scaleByWidth = true;
                        shiftToCenterY = true;
                    }
                }
            } else {
                if (imageHeight < viewHeight) {
                    /* Case 6: Image Width is the same, but height is smaller. Center y. */
                    shiftToCenterY = true;
                } else if (imageHeight > viewHeight) {
                    /* Case 7: Image Width is the same, but height is bigger. Scale by height. */
                    scaleByHeight = true;
                    shiftToCenterX = true;
                } else {
                    /* Case 8: Dimensions are the same. Do nothing. */
                }
            }

            // Save scale value.
            if (scaleByWidth) {
                scale = (float)viewWidth / (float)imageWidth;
            } else if (scaleByHeight) {
                scale = (float)viewHeight / (float)imageHeight;
            } else /* No scaling needed */ {
                scale = 1f;
            }

            scale = Math.min(scale, MAX_SCALE);
            imageMatrix.setScale(scale, scale);

            // Save pan values.
            float transY = 0;
            if (shiftToCenterY) {
                transY = (viewHeight - (imageHeight * scale)) / 2f;
            }

            float transX = 0;
            if (shiftToCenterX) {
                transX = (viewWidth - (imageWidth * scale)) / 2f;
            }

            imageMatrix.postTranslate(transX, transY);

            this.transX = transX;
            this.transY = transY;
            minScale = scale;
            currentScale = scale;
            isScaling = 0;

            invalidate();
    }

    final void notifyPreviewActivity() {
        if (previewActivity != null) {
            previewActivity.toggleControls();
        }
    }
}
