/*
 * Shows folder and file rows from a cursor as BrowserListItemView rows and keeps check state in
 * the inherited set of string keys. newView gives each row the dropdown callback. bindView lets
 * the row bind itself and passes this adapter, so the row can read and change that state.
 * Enabling, item lookup, transfer ids and counting follow the same cursor rules as BrowserAdapter,
 * with mFoldersOnly disabling plain-file rows. The checked set is saved to and restored from a
 * Bundle as a string list.
 */
package com.torrinor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.StaleDataException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.torrinor.models.File;
import com.torrinor.views.BrowserListItemView;

import java.util.ArrayList;
import java.util.HashSet;

public class BrowserAdapter2 extends AbsCheckableCursorAdapter<String>{

    private static final String LOG_TAG = "BrowserAdapter";

    private final boolean mFoldersOnly;
    private final boolean mHideExtras;
    private BrowserListItemView.Callback mDropdownListener;


    public BrowserAdapter2(Context ctx, Cursor c, boolean disableFiles, boolean hideExtras, BrowserListItemView.Callback dropdownListener) {
        super(ctx, c, 0);
        mFoldersOnly = disableFiles;
        mHideExtras = hideExtras;
        mDropdownListener = dropdownListener;
    }

    /**
     * Rows are checkable only when extras are not hidden.
     */
    public boolean selectable() {
        return !mHideExtras;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !mFoldersOnly;
    }

    @Override
    public boolean isEnabled(int position) {
        if (mFoldersOnly) {
            // Moves the shared cursor to read the row's type; position is expected to lie within
            // the cursor's rows.
            mCursor.moveToPosition(position);
            int fileType = File.getFileTypeFromCursor(mCursor);
            // type 2 is a plain file
            if (fileType == 2)
                return false;
            else
                return true;
        }
        return true;
    }

    @Override
    public Object getItem(int position) {
        File file = null;
        if (mCursor != null && mCursor.moveToPosition(position)) {
            try {
                file = new File(mCursor);
            } catch (StaleDataException e) {
                Log.e("BrowserAdapter Stale Data", "Accessing closed cursor, returning null file to avoid crash");
                e.printStackTrace();
            }
        }
        return file;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public long getTransferId(int position, File file) {
        long transferId = -1;
        try {
            // Yields -1 unless the row is a plain file with a non-null transferId; exceptions are
            // printed and also yield -1.
            if (mCursor != null && mCursor.moveToPosition(position) && file.mType == 2) {
                int columnIndex = mCursor.getColumnIndex("transferId");
                if (columnIndex != -1 && !mCursor.isNull(columnIndex)) {
                    transferId = mCursor.getLong(columnIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return transferId;
    }

    @Override
    public int getCount() {
        if (mCursor == null || mCursor.isClosed()) {
            return 0;
        }
        return super.getCount();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final BrowserListItemView view = new BrowserListItemView(context);
        view.setCallback(mDropdownListener);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((BrowserListItemView)view).bindToCursor(this, cursor);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The set is copied to an ArrayList because a Bundle stores string lists, not sets.
        outState.putStringArrayList(STATE_CHECKED, new ArrayList<String>(mCheckedItems));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Replaces the inherited set with a new one, so a set passed in earlier through
        // setCheckedItems is no longer the one being updated.
        mCheckedItems = new HashSet<String>(savedInstanceState.getStringArrayList(STATE_CHECKED));
    }
}
