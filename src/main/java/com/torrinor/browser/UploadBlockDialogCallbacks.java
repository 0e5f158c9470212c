/*
 * Listener for the storage-exceeded dialog shown by startUpload.
 */
package com.torrinor.browser;

import com.torrinor.dialogs.ConfirmationListener;

class UploadBlockDialogCallbacks extends ConfirmationListener {
    final MediaBrowserFragment fragment;

    UploadBlockDialogCallbacks(MediaBrowserFragment mediaBrowserFragment) {
        this.fragment = mediaBrowserFragment;
    }

    @Override
    public boolean onPositive() {
        return false;
    }

    @Override
    public boolean onNegative() {
        return false;
    }
}
