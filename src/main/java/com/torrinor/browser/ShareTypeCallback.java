/*
 * Receives the privacy chosen after a share type switch; the choice is not acted on here.
 */
package com.torrinor.browser;

import com.torrinor.share.PrivacyListener;

class ShareTypeCallback implements PrivacyListener {
    final FileDetailFragment fragment;

    ShareTypeCallback(FileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrivacyChosen(boolean isPublic) {

    }
}
