/*
 * Sets a view to INVISIBLE when run, so it keeps its layout space, unlike GONE.
 */
package com.cyroza.common.util;

import android.view.View;

final class HideViewRunnable implements Runnable {

    final View view;

    HideViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        AnimUtils.pendingHides.remove(view);
        view.setVisibility(View.INVISIBLE);
    }
}
