package com.torrinor;

/**
 * The attribute tables of the app's own widgets, as aapt numbers them in R.styleable.
 */
public final class ViewStyleables {
    /** 0 extension colour, 1 extension alpha, 2 extension padding, 3 extension text size. */
    public static final int[] ExtensionImageView = R.styleable.ExtensionImageView;
}
