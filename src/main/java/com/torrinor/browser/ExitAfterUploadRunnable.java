/*
 * Runnable that closes the browser's action mode and then finishes the activity hosting the
 * fragment.
 */
package com.torrinor.browser;

class ExitAfterUploadRunnable implements Runnable {
    final MediaBrowserFragment fragment;

    ExitAfterUploadRunnable(MediaBrowserFragment mediaBrowserFragment) {
        this.fragment = mediaBrowserFragment;
    }

    @Override
    public void run() {
        fragment.finishActionMode();
        fragment.getActivity().finish();
    }
}
