/*
 * Lets the Enter key in the new-folder name field submit the typed name to the chooser's
 * createFolder.
 */
package com.torrinor.browser;

import android.view.KeyEvent;
import android.view.View;

class FolderKeyListener implements View.OnKeyListener {

    final FileChooserFragment fragment;

    FolderKeyListener(FileChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts on key-down only, so one press creates once. Returning false leaves the event to
        // the field's own handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
        	fragment.createFolder(fragment.folderNameEdit.getText().toString());
        }
        return false;
    }
}
