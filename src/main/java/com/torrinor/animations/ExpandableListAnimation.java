/*
 * The direction is fixed in the constructor from the view's visibility at that moment. Each frame
 * of applyTransformation then moves the bottom margin between minus the measured height and zero
 * and requests a new layout.
 */
package com.torrinor.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

// Expands or collapses a view by animating its bottom margin
public class ExpandableListAnimation extends Animation {
    private final static int DURATION = 250;
    private final static float END_TIME = 1.0f;
    private final View mAnimatedView;
    private final LinearLayout.LayoutParams mAnimatedViewLayoutParams;
    private final int mEndHeight;
    private final int mStartVisibility;

    public ExpandableListAnimation(final View view) {
        setDuration(DURATION);
        setInterpolator(new DecelerateInterpolator());
        mAnimatedView = view;
        // The view must already be measured; its measured height sets how far the margin travels.
        mEndHeight = mAnimatedView.getMeasuredHeight();
        mStartVisibility = mAnimatedView.getVisibility();
        // The view's layout params must be LinearLayout.LayoutParams, or this cast throws.
        mAnimatedViewLayoutParams = (LinearLayout.LayoutParams) mAnimatedView.getLayoutParams();
        if (expanding()) {
            mAnimatedViewLayoutParams.bottomMargin = -mEndHeight;
        } else {
            mAnimatedViewLayoutParams.bottomMargin = 0;
        }
        // Made visible at once so the view shows while the margin opens it up; a collapsing view
        // is set to GONE only on the last frame.
        mAnimatedView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // For a height of 200 at interpolated time 0.5, an expanding view's margin is -200 + 100 =
        // -100 and a collapsing view's is 0 - 100 = -100, both halfway.
        if (interpolatedTime < END_TIME) {
            if (expanding()) {
                mAnimatedViewLayoutParams.bottomMargin = -mEndHeight + ((int) (mEndHeight * interpolatedTime));
            } else {
                mAnimatedViewLayoutParams.bottomMargin = 0 - (int) (mEndHeight * interpolatedTime);
            }
        } else {
            if (expanding()) {
                mAnimatedViewLayoutParams.bottomMargin = 0;
            } else {
                mAnimatedViewLayoutParams.bottomMargin = -mEndHeight;
                mAnimatedView.setVisibility(View.GONE);
            }
        }
        mAnimatedView.requestLayout();
    }

    private boolean expanding() {
        return mStartVisibility == View.GONE || mStartVisibility == View.INVISIBLE;
    }
}
