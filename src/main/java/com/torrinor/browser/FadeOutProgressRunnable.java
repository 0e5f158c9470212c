/*
 * Posted after a refresh delay to fade out the detail fragment's progress bar.
 */
package com.torrinor.browser;

class FadeOutProgressRunnable implements Runnable {
    final FileDetailFragment fragment;

    FadeOutProgressRunnable(FileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideProgress();
    }
}
