package com.torrinor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

/**
 * CheckBox that never consumes touch events, so when it sits inside a ListView
 * row the ListView gets the click instead.
 */
public class DumbCheckBox extends CheckBox {

    public DumbCheckBox(Context context) {
        super(context);
    }

    public DumbCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DumbCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Never consume touch events
        return false;
    }
}
