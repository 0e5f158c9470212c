/*
 * Splits an Android color int into its red, green and blue channels, each 0..255, and keeps no
 * alpha.
 */
package com.cyroza.common.color;

import android.graphics.Color;

/**
 * RGB color representation
 */
public class RgbColor extends AbstractColor {

    public int red, green, blue;

    /**
     * Create a new RGB color
     * @param color    the Android color int to use
     */
    public RgbColor(int color) {
        red = Color.red(color);
        green = Color.green(color);
        blue = Color.blue(color);
    }

    /**
     * Two RgbColors are equal when all three channels match, so colors that differ only in alpha
     * compare equal; an object of any other type is unequal.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if((o instanceof RgbColor)) {
            RgbColor other = (RgbColor)o;
            if(red == other.red && green == other.green && blue == other.blue)
                equal = true;
        }
        return equal;
    }
}
