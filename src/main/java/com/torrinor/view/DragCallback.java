/*
 * Receives the vertical distance, in pixels, dragged since the touch went down.
 */
package com.torrinor.view;

public interface DragCallback {
    public void onOffsetChanged(float offset);
}
