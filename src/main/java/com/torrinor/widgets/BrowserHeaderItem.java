/*
 * A LinearLayout that paints a divider strip across its bottom edge, on top of its children, and
 * exposes its Y position as a fraction of its own height.
 */
package com.torrinor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torrinor.R;

public class BrowserHeaderItem extends LinearLayout {

    private final static Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static int dividerHeight;
    private static boolean resourcesPending = true;

    public BrowserHeaderItem(Context context) {
        this(context, null);
    }

    public BrowserHeaderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // The first instance constructed loads the divider height and colour from its context's
        // resources into the static fields. Every later instance reuses those values.
        if(resourcesPending) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.browser_header_item_divider_height);
            dividerPaint.setColor(context.getResources().getColor(R.color.primaryListDivider));
            
            resourcesPending = false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawRect(0f, this.getHeight() - dividerHeight, this.getWidth(), this.getHeight(), dividerPaint);
    }
    
    /**
     * A height of 100 and a Y of 50 give 0.5. A zero height returns 0 rather than dividing by
     * zero.
     */
    public float getYFraction() {
        if (getHeight() == 0)
            return 0F;
        return getY() / getHeight();
    }

    public void setYFraction(float yFraction) {
        setY((getHeight() > 0) ? (yFraction * getHeight()) : 0F);
    }

}
