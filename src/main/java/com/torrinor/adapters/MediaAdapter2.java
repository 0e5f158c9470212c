/*
 * Grid adapter that draws each cursor row with a MediaGridItemView and, through
 * AbsCheckableCursorAdapter, tracks checked items as path strings. Checked paths are saved to and
 * restored from a Bundle under a fixed key. getSelectedUris turns them into file Uris.
 */
package com.torrinor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torrinor.views.MediaGridItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class MediaAdapter2 extends AbsCheckableCursorAdapter<String> {
    /**
     * -2 marks the column as not yet looked up, distinct from the -1 that getColumnIndex returns
     * for a missing column. The field is static, so the lookup runs at most once in each process.
     */
    private static int PATH_INDEX = -2;

    public MediaAdapter2(Context context, Cursor cursor, AbsCheckableCursorAdapter.Callback callback) {
        super(context, cursor, 0);
        setCallback(callback);
    }

    /**
     * An id is the row position, so it names a slot in the grid rather than a particular file.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public boolean hasStableIds() {
        return true;
    }

    public void bindView(View view, Context context, Cursor cursor) {
        ((MediaGridItemView) view).bindToCursor(this, cursor);
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new MediaGridItemView(context);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList("com.torrinor.adapters.AbsCheckableCursorAdapter.CHECKED_ITEMS", getCheckedItemsAsList());
    }

    public void onRestoreInstanceState(Bundle savedState) {
        setCheckedItems(savedState.getStringArrayList("com.torrinor.adapters.AbsCheckableCursorAdapter.CHECKED_ITEMS"));
        // Redraws the grid so that restored check marks show.
        notifyDataSetChanged();
    }

    public ArrayList<Uri> getSelectedUris() {
        initCachedIndeces(mCursor);
        ArrayList<Uri> uriArray = new ArrayList();
        Set<String> checkedUris = getCheckedItemsAsSet();
        if (checkedUris.size() > 0) {
            for (String uri : checkedUris) {
                uriArray.add(Uri.fromFile(new File(uri)));
            }
        }
        return uriArray;
    }

    private void initCachedIndeces(Cursor cursor) {
        if (PATH_INDEX == -2) {
            PATH_INDEX = cursor.getColumnIndex("_data");
        }
    }
}
