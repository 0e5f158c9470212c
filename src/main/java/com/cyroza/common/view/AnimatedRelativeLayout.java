/*
 * Exposes the layout's position as a fraction of its own current size, so x and y can be given in
 * fractions rather than pixels.
 */
package com.cyroza.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose position can be set as a fraction of its own size
 * through View.setX() and View.setY()
 */
public class AnimatedRelativeLayout extends RelativeLayout {
    public AnimatedRelativeLayout(Context context) {
        super(context);
    }

    public AnimatedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set the x position of this view as a fraction of its <u>current</u> width
     * @param fraction  a number between 0..1
     */
    public void setXFraction(float fraction) {
        final int width = getWidth();
        // The fraction is multiplied by the current width, e.g. 0.5 on a 400px-wide view gives x =
        // 200; before layout the width is 0 and x is set to 0.
        setX(width > 0 ? (width * fraction) : 0);
    }

    public float getXFraction() {
        final int width = getWidth();
        // Inverse of setXFraction; it returns 0 while the width is 0, so there is no division by
        // zero.
        return width == 0 ? 0 : getX() / getWidth();
    }

    /**
     * Set the y position of this view as a fraction of its <u>current</u> height
     * @param fraction  a number between 0..1
     */
    public void setYFraction(float fraction) {
        final int height = getHeight();
        // Same rule as setXFraction, using the height.
        setY(height > 0 ? (height * fraction) : 0);
    }

    public float getYFraction() {
        final int height = getHeight();
        return height == 0 ? 0 : getY() / getHeight();
    }
}
