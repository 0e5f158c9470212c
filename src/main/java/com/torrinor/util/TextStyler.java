/*
 * Sets a Roboto face on a text view, by weight and slant, from the fonts that the RobotoTextView
 * library ships (its typeface ids: 0 Thin, 1 ThinItalic, 2 Light, 3 LightItalic, 4 Regular,
 * 5 Italic, 6 Medium, 7 MediumItalic, 8 Bold, 9 BoldItalic, 14-17 Condensed Regular, Italic,
 * Bold, BoldItalic).
 */
package com.torrinor.util;

import android.widget.TextView;

import com.devspark.robototextview.util.RobotoTypefaceManager;

public final class TextStyler {

    private TextStyler() {
    }

    public static void setRoboto(TextView view, boolean bold, boolean italic) {
        apply(view, bold ? (italic ? 9 : 8) : (italic ? 5 : 4));
    }

    public static void setRobotoCondensed(TextView view, boolean bold, boolean italic) {
        apply(view, bold ? (italic ? 17 : 16) : (italic ? 15 : 14));
    }

    public static void setRobotoLight(TextView view, boolean italic) {
        apply(view, italic ? 3 : 2);
    }

    public static void setRobotoThin(TextView view, boolean italic) {
        apply(view, italic ? 1 : 0);
    }

    public static void setRobotoMedium(TextView view, boolean italic) {
        apply(view, italic ? 7 : 6);
    }

    private static void apply(TextView view, int typefaceId) {
        if (view.isInEditMode()) {
            return;
        }
        view.setTypeface(RobotoTypefaceManager.obtainTypeface(view.getContext(), typefaceId));
    }
}
