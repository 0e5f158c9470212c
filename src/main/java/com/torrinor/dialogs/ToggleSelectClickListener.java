/*
 * Toggle-button handler for FolderChooserDialog. If every location is watched, it unwatches them
 * all; otherwise it watches them all. It then relabels the button and redraws the list.
 */
package com.torrinor.dialogs;

import android.view.View;

import com.torrinor.photocopy.WatchedLocation;

import java.util.ArrayList;

class ToggleSelectClickListener implements View.OnClickListener {
    final FolderChooserDialog dialog;

    ToggleSelectClickListener(FolderChooserDialog owner) {
        dialog = owner;
    }

    @Override
    public void onClick(View v) {
        // The same all-watched test as updateSelectAllLabel; an empty list gives true, so nothing
        // is changed.
        boolean allWatching = true;
        for (WatchedLocation w : (ArrayList<WatchedLocation>) dialog.items) {
            allWatching = w.isWatching() && allWatching;
        }

        for (WatchedLocation w : (ArrayList<WatchedLocation>) dialog.items) {
            if (allWatching) {
                w.setWatching(false);
            } else {
                w.setWatching(true);
            }
        }

        dialog.updateSelectAllLabel();
        dialog.adapter.notifyDataSetChanged();
    }
}
