/*
 * Builds a clickable composite button from an inflated layout that holds an icon text view and a
 * label text view. The constructor reads the styled attributes once, picks the icon font from the
 * style, and pushes text, size and color into the two children; the setters afterward each change
 * one child. The layout must supply both child ids with the cast types, or construction fails with
 * a class cast error.
 */
package com.cyroza.common.cudaicon.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyroza.common.Ids;
import com.cyroza.common.Layouts;
import com.cyroza.common.StyleableRes;
import com.cyroza.common.cudaicon.CudaIconFonts;
import com.devspark.robototextview.widget.RobotoTextView;

public class CudaIconButton extends FrameLayout {
    private TextView iconTextView = null;
    private TextView labelView;

    public CudaIconButton(Context context) {
        // Passing the theme's button style as the default lets values set there apply when the XML
        // does not set them.
        this(context, null, android.R.attr.buttonStyle);
    }

    public CudaIconButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CudaIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setClickable(true);
        // Attaches the layout's children directly under this FrameLayout; the lookups below depend
        // on this running first.
        LayoutInflater.from(context).inflate(Layouts.cudaiconbutton, this);

        iconTextView = (CudaIconTextView) findViewById(Ids.cudaIconButton_iconTextView);
        labelView = (RobotoTextView) findViewById(Ids.cudaIconButton_textView);

        String text = "";
        String label = "";
        int iconStyle = 0;
        float iconSize = 0f;
        float textSize = 0f;
        int iconColor = Color.TRANSPARENT;
        int textColor = Color.TRANSPARENT;

        // Starts from the colors the inflated views already carry, so they are reapplied unchanged
        // when no attributes are given.
        ColorStateList iconColorStateList = iconTextView.getTextColors();
        ColorStateList labelColorStateList = labelView.getTextColors();

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.CudaIconButton, defStyleAttr, 0);

            if (array != null) {
                text = array.getString(StyleableRes.CudaIconButton_cudaIcon);

                iconStyle = array.getInt(StyleableRes.CudaIconButton_cudaIconStyle, 0);
                iconSize = array.getDimension(StyleableRes.CudaIconButton_cudaIconSize, 0f);
                iconColor = array.getColor(StyleableRes.CudaIconButton_cudaIconColor, 0);
                // getColorStateList replaces the inflated colors only when the attribute is set;
                // otherwise the inflated colors stay.
                if (array.hasValue(StyleableRes.CudaIconButton_cudaIconColor)) {
                    iconColorStateList = array.getColorStateList(StyleableRes.CudaIconButton_cudaIconColor);
                }

                label = array.getString(StyleableRes.CudaIconButton_text);

                // getDimension returns pixels already converted from the declared unit, hence
                // COMPLEX_UNIT_PX below; 0 marks the size as unset.
                textSize = array.getDimension(StyleableRes.CudaIconButton_textSize, 0f);
                textColor = array.getColor(StyleableRes.CudaIconButton_textColor, 0);
                if (array.hasValue(StyleableRes.CudaIconButton_textColor)) {
                    labelColorStateList = array.getColorStateList(StyleableRes.CudaIconButton_textColor);
                }

                array.recycle();
            }
        }

        // Skips loading the font asset while drawn in the layout editor. This overrides the
        // typeface the icon view chose from its own attributes.
        if (!isInEditMode()) {
            Typeface typeface = CudaIconFonts.getTypeface(context, iconStyle);
            iconTextView.setTypeface(typeface);
        }

        iconTextView.setText(text);

        // A zero size keeps whatever size the layout declared.
        if (iconSize != 0) {
            iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        }

        if (iconColorStateList == null) {
            iconTextView.setTextColor(iconColor);
        } else {
            iconTextView.setTextColor(iconColorStateList);
        }

        labelView.setText(label);

        if (textSize != 0) {
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        if (labelColorStateList == null) {
            labelView.setTextColor(textColor);
        } else {
            labelView.setTextColor(labelColorStateList);
        }
    }

    public void setIcon(String icon) {
        iconTextView.setText(icon);
    }

    /**
     * The int is a string resource id, not a character code.
     */
    public void setIcon(int icon) {
        iconTextView.setText(icon);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setLabel(int label) {
        labelView.setText(label);
    }

    /**
     * Unlike the constructor, this uses TextView's default unit, scaled pixels, so 16 here means
     * 16sp rather than 16px.
     */
    public void setIconSize(float size) {
        iconTextView.setTextSize(size);
    }

    public void setIconColor(int iconColor) {
        iconTextView.setTextColor(iconColor);
    }
}
