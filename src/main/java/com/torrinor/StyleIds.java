package com.torrinor;

/**
 * Attribute tables of the app's text widgets, as aapt numbers them in R.styleable.
 */
public final class StyleIds {
    /** Index 0: which Roboto face widgets.RobotoTextView applies. */
    public static final int[] RobotoTextView = R.styleable.RobotoTextViewStyle;
}
