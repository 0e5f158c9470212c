/*
 * Sends taps on the browser's floating header to the chooser's goToRoot, which steps back a level
 * or dismisses at a root.
 */
package com.torrinor.browser;

import android.view.View;

class BrowserHeaderClickListener implements View.OnClickListener {

    final FileChooserFragment fileChooser;

    BrowserHeaderClickListener(final FileChooserFragment fileChooser) {
        this.fileChooser = fileChooser;
    }

    @Override
    public void onClick(View v) {
        // go home
        fileChooser.goToRoot();
    }
}
