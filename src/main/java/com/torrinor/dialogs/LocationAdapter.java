/*
 * Serves FolderChooserDialog's items to the list view. Every call reads dialog.items afresh, so
 * after ScanTask replaces the list, calling notifyDataSetChanged is enough to show the new data.
 * Each row is a checked text view showing the file name taken from the location's path and its
 * watching flag.
 */
package com.torrinor.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.torrinor.R;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.photocopy.WatchedLocation;

class LocationAdapter extends BaseAdapter {
    final FolderChooserDialog dialog;

    public LocationAdapter(FolderChooserDialog owner) {
        dialog = owner;
    }

    @Override
    public int getCount() {
        return dialog.items.size();
    }

    @Override
    public Object getItem(int i) {
        return dialog.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids come from the location's own id, which is what hasStableIds below declares
        // stable.
        return ((WatchedLocation) dialog.items.get(i)).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        // Inflates a row only when no recycled view is offered; a reused row has its check state
        // and text overwritten below.
        if (v == null) {
            LayoutInflater li = LayoutInflater.from(CopyApplication.getAppContext());
            v = li.inflate(R.layout.list_photo_location, viewGroup, false);
        }
        CheckedTextView cv = (CheckedTextView) v.findViewById(R.id.checkBox);
        WatchedLocation loc = (WatchedLocation) dialog.items.get(i);
        String disp = CloudObjChecks.getFileNameFromPath(loc.getPath());
        cv.setChecked(loc.isWatching());
        cv.setText(disp);
        cv.setTextColor(dialog.getResources().getColor(R.color.black));
        return v;
    }
}
