/*
 * A text view that draws glyphs in the icon font chosen by its style number, read from XML
 * attributes at construction or set later in code; the style is stored so getIconStyle reports
 * what was last applied.
 */
package com.cyroza.common.cudaicon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyroza.common.StyleableRes;
import com.cyroza.common.cudaicon.CudaIconFonts;

public class CudaIconTextView extends TextView {

    private int iconStyle;

    public CudaIconTextView(Context context) {
        this(context, null, 0);
    }

    public CudaIconTextView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public CudaIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Without attributes the style stays 0, which picks the regular font.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.CudaIconTextView, defStyle, 0);

            if (array != null) {
                setIconStyle(array.getInt(StyleableRes.CudaIconTextView_cudaIconStyle, 0));

                array.recycle();
            }
        }

        if (!isInEditMode()) {
            Typeface typeface = CudaIconFonts.getTypeface(context, iconStyle);
            setTypeface(typeface);
        }
    }

    public int getIconStyle() {
        return iconStyle;
    }

    /**
     * Stores the style and swaps the typeface at once; the font cache means repeated calls do not
     * reload the file.
     */
    public void setIconStyle(int iconStyle) {
        this.iconStyle = iconStyle;

        if (!isInEditMode()) {
            Typeface typeface = CudaIconFonts.getTypeface(getContext(), iconStyle);
            setTypeface(typeface);
        }
    }
}
