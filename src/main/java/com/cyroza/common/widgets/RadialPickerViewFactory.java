/*
 * Builds the TextViews that CUDARadialPicker's ViewSwitcher cycles through. Each view is styled
 * from the picker's textSize and textColor fields as they stand when makeView is called.
 */
package com.cyroza.common.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyroza.common.util.ClipboardUtils;
import com.devspark.robototextview.widget.RobotoTextView;

class RadialPickerViewFactory implements ViewSwitcher.ViewFactory {

    final CUDARadialPicker picker;
    final Context context;

    RadialPickerViewFactory(CUDARadialPicker picker, Context context) {
        this.picker = picker;
        this.context = context;
    }

    @Override
    public View makeView() {
        TextView newView = new RobotoTextView(context);

        // Set view to fill parent width
        newView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Set text properties
        newView.setGravity(Gravity.CENTER);
        // textSize is applied in raw pixels, so it is not scaled again as sp.
        newView.setTextSize(TypedValue.COMPLEX_UNIT_PX, picker.textSize);
        ClipboardUtils.applyTypefaceWithWeight(newView, true, false);
        newView.setTextColor(picker.textColor);

        return newView;
    }
}
