/*
 * Shows cursor rows as FileListItemView rows. Each row binds itself through this adapter and
 * reports checks to the listener given at construction. Checked items are string keys kept in the
 * inherited set and saved to a Bundle as a list.
 */
package com.torrinor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torrinor.views.FileListItemView;

public class FileBrowserAdapter2 extends AbsCheckableCursorAdapter<String> {
    private boolean mFoldersOnly;
    private FileListItemView.OnFileListItemCheckedListener mCheckListener;


    public FileBrowserAdapter2(Context ctx, Cursor c, boolean foldersOnly, FileListItemView.OnFileListItemCheckedListener checkListener) {
        super(ctx, c, 0);
        mFoldersOnly = foldersOnly;
        mCheckListener = checkListener;
    }


    @Override
    public boolean areAllItemsEnabled() {
        // In this class, foldersOnly affects only this answer.
        return !mFoldersOnly;
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position rather than the row's data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((FileListItemView) view).bindToCursor(this, cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final FileListItemView view = new FileListItemView(context);
        // Every row created here reports its check changes to the same listener.
        view.setOnFileListItemCheckedListener(mCheckListener);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList(STATE_CHECKED, getCheckedItemsAsList());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the saved list into a fresh set, then rebinds so rows show the restored check
        // states.
        setCheckedItems(savedInstanceState.getStringArrayList(STATE_CHECKED));
        notifyDataSetChanged();
    }
}
