/*
 * Draws a ring-shaped picker with a draggable handle, where each full turn is one tier, so
 * progress runs from 0 to tierCount*100. Touch moves are projected onto the ring and turned into a
 * clockwise angle from the top. A jump of more than 100 degrees across the top moves to the next
 * or previous tier, and every change is reported to the TierListener. angle, currentTier and
 * handlePosition are the shared state: touch handling and setProgress write them, onLayout derives
 * handlePosition from angle, and onDraw paints finished tiers as full circles and the current one
 * as an arc up to angle.
 */
package com.cyroza.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.cyroza.common.ColorIds;
import com.cyroza.common.util.LogUtils;
import com.cyroza.common.util.ToastUtils;

/**
 * Circular tiered progress picker.
 */
public class CircularTierView extends View {

    /**
     * Radius in pixels of the handle and of the tier end caps.
     */
    private float handleRadius = 30;
    /**
     * Half the measured square size; the ring's center is (radius, radius).
     */
    private int radius;
    private RectF arcBounds;
    private PointF handlePosition;
    /**
     * Handle position within the current tier, in degrees clockwise from the top; getPercentage
     * maps 0..360 to 0..100.
     */
    private float angle;
    private Paint trackPaint, handlePaint;
    private Paint[] tierPaints, tierHandlePaints;
    /**
     * Inset of the ring from the view edge; touch points are projected to a distance of radius -
     * ringInset/2 from the center.
     */
    private final int ringInset;
    private int tierCount = 1;
    private int currentTier = 0;
    /**
     * -1 when the last move increased angle, 1 otherwise.
     */
    private int direction;
    private TierListener listener;

    public CircularTierView(Context context) {
        super(context);
        arcBounds = new RectF();
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(ToastUtils.dpToPx(10));

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(getResources().getColor(ColorIds.slate));
        handlePaint.setStyle(Paint.Style.FILL);

        handlePosition = new PointF();
        ringInset = ToastUtils.dpToPx(3 * 10);
        angle = 0;
        tierPaints = new Paint[tierCount];
        tierHandlePaints = new Paint[tierCount];
    }

    /**
     * Create a new Circular Tier View
     * @param context    the application context
     * @param numTiers   the number of tiers
     * @param listener   the adapter callbacks
     */
    public CircularTierView(Context context, int numTiers, TierListener listener) {
        this(context);
        this.listener = listener;
        this.tierCount = numTiers;
        // setTierColor and onDraw index these arrays by tier, so they are sized to the tier
        // count given here.
        tierPaints = new Paint[numTiers];
        tierHandlePaints = new Paint[numTiers];
    }

    /**
     * The view radius
     * @return  view radius
     */
    public int getRadius() { return radius; }

    public int getCurrentTier() { return currentTier; }

    public int getNumTiers() { return tierCount; }

    /**
     * Combines tier and percentage, e.g. tier 1 with angle 90 gives 100 + 25 = 125.
     */
    public float getProgress() {
        return (currentTier * 100) + getPercentage();
    }

    /**
     * The handle radius
     * @param r   the desired radius
     */
    public void setHandleRadius(float r) { handleRadius = r; }

    /**
     * The handle color
     * @param color   the color to set
     */
    public void setHandleColor(int color) {
        handlePaint.setColor(color);
    }

    public void setStrokeWidth(int width) {
        trackPaint.setStrokeWidth(width);
    }

    /**
     * Set the color for a given tier
     *
     * @param tier   the tier
     * @param color  the color to set
     */
    public void setTierColor(int tier, int color) {
        // Only the first color given for a tier is kept. The paints copy trackPaint at this
        // moment, so the stroke width must be set before this call; tiers at or past tierCount are
        // ignored.
        if(tier < tierCount && tierPaints[tier] == null) {
            LogUtils.info("Adding new Paint");
            Paint paint = new Paint(trackPaint);
            paint.setColor(color);
            // The fill copy paints this tier's round caps in onDraw.
            Paint handlePaint = new Paint(paint);
            handlePaint.setStyle(Paint.Style.FILL);
            tierPaints[tier] = paint;
            tierHandlePaints[tier] = handlePaint;
        }
    }

    public void setProgress(int progress) {
        // Progress is tier*100 + percent, e.g. with 3 tiers 250 gives tier 2 at angle 180, while
        // 100 becomes 99 (tier 0, angle 356.4) instead of tier 1 at angle 0.
        if(progress == 100)//100 stays in the first tier
            progress -= 1;
        currentTier = progress / 100;
        // Keeps a value of exactly tierCount*100 in the last tier, e.g. 300 with 3 tiers gives
        // tier 2 at a full 360 degrees.
        if(currentTier >= tierCount)
            currentTier -= 1;
        int newProgress = progress - (currentTier * 100);
        // handlePosition follows angle here, and again on the next layout that reports a change.
        angle = ((float) newProgress / 100f) * 360f;
        handlePosition = pointOnArc(angle, false);
        invalidate();
        LogUtils.info("angle after set: " + angle);
    }

    /**
     * Set the view callbacks
     * @param listener   the view callbacks
     */
    public void setCallbacks(TierListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        // Reports the starting state once attached, so the listener can fill its labels; the
        // listener must already be set.
        listener.onTierChanged(currentTier, getPercentage(), 1);
        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the larger side of the specs to keep the view square, e.g. 300x200 gives 300x300
        // with radius 150.
        int size = Math.max(width, height);
        radius = size / 2;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(changed) {
            LogUtils.info("angle b: " + angle);
            // Without allOneArc the angle is mapped clockwise from the top, e.g. 90 lands at the
            // right edge of the ring.
            handlePosition = pointOnArc(angle, false);
            LogUtils.info("Sanity check: " + angleOf(handlePosition));
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean handled = false;
        float x = event.getX(), y = event.getY();
        final PointF touchPoint = new PointF(x, y);
        // Only an ACTION_DOWN within 15dp of the handle is claimed, so a drag that starts
        // elsewhere receives no further moves.
        if(event.getAction() == MotionEvent.ACTION_DOWN && isTouchingHandle(event.getX(), event.getY(), 15)) {
            handled = true;
            LogUtils.info("TouchDown at: " + touchPoint.toString());
        } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            // Any move point, even one far off the ring, is projected onto the ring along the line
            // from the center.
            final PointF point = clampToRing(touchPoint);
            // selectedAngle lies in (0, 360], measured clockwise from the top like angle.
            float selectedAngle = toDisplayAngle(angleOf(point));
            direction = (selectedAngle > angle) ? -1 : 1;
            // e.g. angle 350 moving to 10 gives direction 1 and delta 340, so the handle has
            // crossed the top clockwise and the next tier starts; moving from 10 to 350 crosses
            // back to the previous tier.
            float delta = angle - selectedAngle;
            //a jump of more than 100 degrees means the handle wrapped past the top of the ring
            boolean carriedRight = (direction < 0 && delta < -100f && (currentTier - 1) >= 0);
            boolean carriedLeft = (direction > 0 && delta > 100f && (currentTier + 1) < tierCount);

            LogUtils.info("angle: " + angle);

            if(carriedRight) {
                currentTier = currentTier - 1;
            } else if(carriedLeft) {
                currentTier = currentTier + 1;
            } else if(direction < 0 && delta < -100f && (currentTier - 1) < 0) {
                //wrapped back past the first tier: pin to the start
                angle = 0;
                // The single-arc mapping puts both 0 and 360 at the top of the ring.
                handlePosition = pointOnArc(angle, true);
                // Reports direction 0 and returns early, so angle and tier are not overwritten by
                // the raw touch below.
                listener.onTierChanged(0, 0f, 0);
                this.invalidate();
                return true;
            } else if(direction > 0 && delta > 100f && (currentTier + 1) >= tierCount) {
                //wrapped forward past the last tier: pin to the end
                angle = 360;
                handlePosition = pointOnArc(angle, true);
                listener.onTierChanged((tierCount - 1), 100f, 0);
                this.invalidate();
                return true;
            }
            // For an ordinary move or a tier carry, the handle follows the projected point and
            // angle restarts from there in the updated tier.
            handlePosition = point;
            angle = selectedAngle;

            listener.onTierChanged(currentTier, getPercentage(), direction);
            this.invalidate();
            handled = true;
        }
        return handled;
    }

    /**
     * The hit test is a square of 2*size dp around the handle center, not a circle.
     */
    private boolean isTouchingHandle(float x, float y, int size) {
        int extent = ToastUtils.dpToPx(size);
        return ((x > (handlePosition.x - extent)) && (x < handlePosition.x + extent) &&
                (y > handlePosition.y - extent) && (y < handlePosition.y + extent));
    }

    private float getPercentage() {
        return (angle / 360) * 100;
    }

    /**
     * With allOneArc the angle runs counter-clockwise from the top; otherwise it is first mirrored
     * with 360 - angle so it runs clockwise like drawArc. Both agree at 0 and 360, the only values
     * passed with true. The result is then rotated by 90, converted with y flipped for the screen,
     * and snapped onto the ring.
     */
    private PointF pointOnArc(float selectedAngle, boolean allOneArc) {
        float currentAngle = allOneArc ? toDisplayAngle(selectedAngle) :
                toDisplayAngle(Math.abs(360 - selectedAngle));
        double radians = (currentAngle * Math.PI) / 180.0;
        float x = (float) (radius + radius * Math.cos(radians));
        float y = (float) (radius - Math.sin(radians) * radius);
        return clampToRing(new PointF(x, y));
    }

    /**
     * Screen-space angle of a point around the center, in [0, 360) clockwise from the right edge
     * because y grows downward; the top of the ring gives 270.
     */
    private float angleOf(PointF point) {
        return (float) (Math.atan2(point.y - radius, point.x - radius) * 180 /
                                 Math.PI + 360) % 360;
    }

    /**
     * Shifts by 90 degrees and wraps values above 360, so 270 becomes 360 and 300 becomes 30;
     * exactly 360 is kept.
     */
    private float toDisplayAngle(float current) {
        float base = 90f;
        float newAngle = base + current;
        return ((newAngle > 360f) ? newAngle - 360f : newAngle);
    }

    /**
     * Scales the vector from the view center to length radius - ringInset/2. The center always
     * comes from the field radius, while the length uses the parameter, which onDraw sets to an
     * inner arc's radius.
     */
    private PointF projectToRing(PointF point, float radius, float ringInset) {
        PointF centerPoint = new PointF(((float)this.radius),((float)this.radius));
        float dx = point.x - centerPoint.x, dy = point.y - centerPoint.y;
        float div = (float)(Math.sqrt(Math.pow(dx, 2.0) +
                                              Math.pow(dy, 2.0)));
        float nx = ((dx / div) * (radius - (ringInset/2f)) + centerPoint.x);
        float ny = ((dy / div) * (radius - (ringInset/2f)) + centerPoint.y);
        return new PointF(nx, ny);
    }

    private PointF clampToRing(PointF point) {
        return projectToRing(point, this.radius, ringInset);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth() / 2;
        // The arc rectangle is the square inset by half the ring inset on each side, which matches
        // the radius that touches are projected to.
        arcBounds.set(ringInset/2, ringInset/2, width*2-(ringInset/2), width*2-(ringInset/2));

        for(int i = 0; i <= currentTier; i++) {
            // A tier with no paint yet is skipped before the inset below, so it does not push
            // later tiers inward either.
            if(tierPaints[i] == null)//not ready for painting
                continue;
            Paint tierPaint = tierPaints[i];
            float strokeWidth = tierPaint.getStrokeWidth();

            if(i > 0) {
                //each further tier is drawn one stroke width further inside
                arcBounds.set(arcBounds.left + strokeWidth, arcBounds.top + strokeWidth,
                              arcBounds.right - strokeWidth, arcBounds.bottom - strokeWidth);
            }

            if(i < currentTier) {
                //paint entire ring
                canvas.drawCircle(radius, radius, (arcBounds.width()/2f), tierPaint);
            } else {
                // The sweep starts at 270, the top in Canvas angles, and runs clockwise by angle.
                canvas.drawArc(arcBounds, 270, angle, false, tierPaint);
                // The start cap sits at the top of this tier's own arc radius.
                PointF startPoint = projectToRing(pointOnArc(0f, true), arcBounds.width() / 2, 0);
                //draw start/end caps
                Paint handlePaint = tierHandlePaints[i];
                canvas.drawCircle(startPoint.x, startPoint.y, handleRadius, handlePaint);
                if(i > 0) {
                    //end cap only on inner tiers
                    PointF endPoint = projectToRing(handlePosition, arcBounds.width()/2, 0);
                    // The end cap follows the handle's direction but sits at this inner arc's
                    // radius, since the handle itself stays on the outer ring.
                    canvas.drawCircle(endPoint.x, endPoint.y, handleRadius, handlePaint);
                }
            }
        }

        //draw current handle
        canvas.drawCircle(handlePosition.x, handlePosition.y, handleRadius, handlePaint);
    }
}
