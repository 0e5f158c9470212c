/*
 * Scrolls the list so the given position sits near the middle of the screen by subtracting half
 * the visible row span.
 */
package com.torrinor.browser;

class ScrollToPositionRunnable implements Runnable {
    final CloudObjListFragment fragment;
    final int position;

    ScrollToPositionRunnable(CloudObjListFragment f, int pos) {
      this.fragment = f;
      this.position = pos;
    }

    @Override
    public void run() {
      // For example, position 50 with rows 40–49 visible selects 50 − 9/2 = 46.
      fragment.listView.setSelection(position
          - (fragment.listView.getLastVisiblePosition() - fragment.listView.getFirstVisiblePosition())
          / 2);
    }
  }
