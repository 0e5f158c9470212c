/*
 * Builds a pager of FilePreviewFragment pages, one for each cursor row, each page made from a File
 * read at that row. Fragments handed out by getItem are kept by position until destroyItem drops
 * them, so getFragment only returns pages the pager still holds. A CursorChangeObserver registered
 * on the current cursor turns cursor changes into notifyDataSetChanged. swapCursor moves that
 * registration to the new cursor before refreshing.
 */
package com.torrinor.adapters;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.torrinor.fragments.FilePreviewFragment;
import com.torrinor.models.File;
import com.torrinor.util.DebugLog;

public class GalleryAdapter2 extends FragmentStatePagerAdapter {
    /**
     * Overwritten with the path column's index on every getPath call, so -2 is only its starting
     * value.
     */
    private static int PATH_COL = -2;
    private Cursor mCursor;
    private SparseArray<FilePreviewFragment> mInstalledFragments = new SparseArray<FilePreviewFragment>();
    private DataSetObserver mDataObserver = new CursorChangeObserver(this);

    public GalleryAdapter2(FragmentManager fm, Cursor cursor) {
        super(fm);
        mCursor = cursor;
        if (mCursor != null && mDataObserver != null) {
            mCursor.registerDataSetObserver(mDataObserver);
        }
    }

    /**
     * Returns null when the cursor cannot reach the position; getCount bounds the positions the
     * pager asks for.
     */
    public Fragment getItem(int position) {
        FilePreviewFragment filePreview = null;
        if (mCursor.moveToPosition(position)) {
            filePreview = FilePreviewFragment.create(new File(mCursor));
            mInstalledFragments.append(position, filePreview);
        }
        return filePreview;
    }

    /**
     * Dropping the entry first keeps getFragment from returning a fragment the pager is tearing
     * down.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        DebugLog.w("GalleryAdapter", "destroyItem(): position = " + position);
        mInstalledFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public FilePreviewFragment getFragment(int position) {
        return mInstalledFragments.get(position);
    }

    public int getCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    /**
     * Passing the same cursor does nothing. The old cursor is unregistered but not closed here, so
     * the caller still owns closing it. A null cursor is allowed and leaves zero pages.
     */
    public void swapCursor(Cursor newCursor) {
        if (mCursor != newCursor) {
            Cursor oldCursor = getCursor();
            if (oldCursor != null && mDataObserver != null) {
                oldCursor.unregisterDataSetObserver(mDataObserver);
            }
            mCursor = newCursor;
            if (mCursor != null && mDataObserver != null) {
                mCursor.registerDataSetObserver(mDataObserver);
            }
            notifyDataSetChanged();
        }
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * Reads the path column at the given row, and returns null if that row does not exist.
     */
    public String getPath(int position) {
        String path = null;
        if (mCursor.moveToPosition(position)) {
            PATH_COL = mCursor.getColumnIndex(File.PATH);
            path = mCursor.getString(PATH_COL);
        }
        return path;
    }


    /**
     * Refreshes the pages when the cursor's data changes.
     */
    static class CursorChangeObserver extends DataSetObserver {
        private final GalleryAdapter2 mAdapter;

        CursorChangeObserver(GalleryAdapter2 adapter) {
            mAdapter = adapter;
        }

        @Override
        public void onChanged() {
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Also fires after the cursor is deactivated or closed, so the pager recounts against it.
         */
        @Override
        public void onInvalidated() {
            mAdapter.notifyDataSetChanged();
        }
    }
}
