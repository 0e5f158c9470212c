/*
 * Holds a color as hue, saturation and value floats, converted by android.graphics.Color from an
 * RgbColor or a color int. toColor converts back. Only red, green and blue are carried over, so
 * the alpha of an input int is dropped and toColor returns an opaque color.
 */
package com.cyroza.common.color;

import android.graphics.Color;

/**
 * HSV color representation
 */
public class HsvColor extends AbstractColor {

    /**
     * Ranges follow Color.RGBToHSV: hue 0..360, saturation and value 0..1.
     */
    public float hue, value, saturation;

    /**
     * Create a new HSV color
     * @param rgb   the RGB color to convert
     */
    public HsvColor(RgbColor rgb) {
        float[] hsv = new float[3];

        Color.RGBToHSV(rgb.red, rgb.green, rgb.blue, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        value = hsv[2];
    }

    /**
     * Create a new HSV color
     * @param color   the Android color int to convert
     */
    public HsvColor(int color) { this(new RgbColor(color)); }

    /**
     * Convert to an Android color int
     * @return    the color as used by android.graphics.Color
     */
    public int toColor() {
        float[] hsv = {hue, saturation, value};
        return Color.HSVToColor(hsv);
    }
}
