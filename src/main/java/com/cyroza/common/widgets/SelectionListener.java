/*
 * Callback receiving the index chosen in CUDARadioGroup's selectIndex.
 */
package com.cyroza.common.widgets;

public interface SelectionListener {

    void onSelected(int index);
}
