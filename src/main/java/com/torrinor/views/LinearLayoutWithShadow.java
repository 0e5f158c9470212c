/*
 * A LinearLayout that paints a horizontal gradient strip just outside its left edge after drawing
 * itself, using one drawable shared by all instances.
 */
package com.torrinor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

public class LinearLayoutWithShadow extends LinearLayout {
    private static Drawable sShadowDrawable;
    private static boolean sInit = false;

    public LinearLayoutWithShadow(Context context) {
        super(context);
        init(context);
    }

    public LinearLayoutWithShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (!sInit) {
            sShadowDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.RIGHT_LEFT, new int[] {
                                0xaa000000, 0x66000000, 0x22000000, 0x00000000
                            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Sized 15 px wide and ending at x 0, with the vertical extent taken from the layout's top
        // and bottom.
        sShadowDrawable.setBounds(-15, t, 0, b);
    }

    @Override
    public void draw(Canvas canvas) {
        Log.i("llws", "draw(): " + getLeft());
        super.draw(canvas);
        canvas.save();
        // Added to the bounds' own offset, the translate places the strip 30 to 15 px left of the
        // view's origin; save and restore undo it before anything else draws.
        canvas.translate(-15, 0);
        sShadowDrawable.draw(canvas);
        canvas.restore();
    }
}
