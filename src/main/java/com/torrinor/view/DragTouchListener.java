/*
 * Reports the vertical drag distance on the list to its drag-to-refresh callback, measured from
 * the Y of the last ACTION_DOWN, and resets that origin to -1 on ACTION_UP.
 */
package com.torrinor.view;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {

    final CopyListView list;

    DragTouchListener(CopyListView list) {
        this.list = list;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            list.lastY = motionEvent.getY();
        }

        if (list.dragToRefreshListener != null) {
            // Down at y=100 then a move to y=160 reports 60; the UP event still reports its offset
            // before the reset.
            list.dragToRefreshListener.onOffsetChanged(motionEvent.getY() - list.lastY);
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            list.lastY = -1;
        }

        // Returning false leaves the event to the list's own handling.
        return false;
    }
}
