/*
 * Supplies CUDARadialPicker with a label, color and text size for each item.
 */
package com.cyroza.common.widgets;

/**
 * Provides {@link CUDARadialPicker} with strings and formatting to render the array
 *
 */
public interface RadialPickerAdapter {

    String getItemLabel(int index, int position);

    int getItemColor(int index);

    int getItemSize(int index, float defaultSize);
}
