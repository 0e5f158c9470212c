/*
 * Lays out its children as a LinearLayout, then paints a light-blue divider strip along the bottom
 * edge on top of them. The divider height and colour are read from resources by the first instance
 * built and kept in static fields that every later instance shares.
 */
package com.torrinor.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torrinor.R;

public class BrowserHeaderItem extends LinearLayout {

    private static int dividerHeight;
    private static final Paint dividerPaint;
    /**
     * Stays true only until the first constructor runs; later instances skip the resource lookups.
     */
    private static boolean initialized = true;

    static
    {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public BrowserHeaderItem(Context context)
    {
        this(context, null);
    }

    public BrowserHeaderItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if(initialized){
        	Resources r = context.getResources();
        	dividerHeight = r.getDimensionPixelSize(R.dimen.browser_header_item_divider_height);
        	dividerPaint.setColor(r.getColor(R.color.light_blue));
        	initialized = false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // The strip spans the full width and the bottom dividerHeight pixels; with a height of 48
        // and a divider of 2 it covers rows 46 to 48.
        canvas.drawRect(0, getHeight() - dividerHeight, getWidth(), getHeight(), dividerPaint);
    }
}
