/*
 * Sets a Roboto face on a text view, with the typefaces of the served robototextview library.
 */
package com.cyroza.fonts;

import android.widget.TextView;

import com.devspark.robototextview.util.RobotoTypefaceManager;
import com.devspark.robototextview.util.RobotoTypefaceUtils;

public class FontHelper {

    public static void setRobotoTypeface(TextView view, boolean bold, boolean italic) {
        setTypeface(view, RobotoTypefaceManager.FontFamily.ROBOTO,
                bold ? RobotoTypefaceManager.TextWeight.BOLD : RobotoTypefaceManager.TextWeight.NORMAL, italic);
    }

    public static void setRobotoCondensedTypeface(TextView view, boolean bold, boolean italic) {
        setTypeface(view, RobotoTypefaceManager.FontFamily.ROBOTO_CONDENSED,
                bold ? RobotoTypefaceManager.TextWeight.BOLD : RobotoTypefaceManager.TextWeight.NORMAL, italic);
    }

    public static void setRobotoLightTypeface(TextView view, boolean italic) {
        setTypeface(view, RobotoTypefaceManager.FontFamily.ROBOTO, RobotoTypefaceManager.TextWeight.LIGHT, italic);
    }

    public static void setRobotoThinTypeface(TextView view, boolean italic) {
        setTypeface(view, RobotoTypefaceManager.FontFamily.ROBOTO, RobotoTypefaceManager.TextWeight.THIN, italic);
    }

    public static void setRobotoMediumTypeface(TextView view, boolean italic) {
        setTypeface(view, RobotoTypefaceManager.FontFamily.ROBOTO, RobotoTypefaceManager.TextWeight.MEDIUM, italic);
    }

    private static void setTypeface(TextView view, int family, int weight, boolean italic) {
        RobotoTypefaceUtils.setup(view, RobotoTypefaceManager.obtainTypeface(view.getContext(), family, weight,
                italic ? RobotoTypefaceManager.TextStyle.ITALIC : RobotoTypefaceManager.TextStyle.NORMAL));
    }
}
