/*
 * Runnable that hides the detail fragment's progress bar while keeping its layout space.
 */
package com.torrinor.browser;

import android.view.View;

class HideViewRunnable implements Runnable {
    final FileDetailFragment owner;

    HideViewRunnable(FileDetailFragment fileDetailFragment) {
        this.owner = fileDetailFragment;
    }

    @Override
    public void run() {
        owner.progressBar.setVisibility(View.INVISIBLE);
    }
}
