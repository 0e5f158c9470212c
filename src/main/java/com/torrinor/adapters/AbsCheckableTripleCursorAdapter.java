package com.torrinor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Convenience Triple Cursor Adapter which provides functionality and utilities for use with
 * views that contain a checkable CheckedBox.
 * <p/>
 * Views can host {@link Callback} to handle checked events.
 */
public abstract class AbsCheckableTripleCursorAdapter<K> extends NItemsCursorAdapter {

    protected static final String LOG_TAG = "AbsCheckableTripleCursorAdapter";
    private WeakReference<Callback> mCallback;
    private Set<K> mCheckedItems = new HashSet<K>();


    public AbsCheckableTripleCursorAdapter(Context ctx, Cursor c, int flags) {
        // three items per row
        super(3, ctx, c, flags);
    }

    /**
     * Sets an {@link Callback} callback to handle checked events
     * @param callback to handle checked events
     */
    public void setCallback(Callback callback) {
        mCallback = new WeakReference<Callback>(callback);
    }

    public Set<K> getCheckedSet() {
        return mCheckedItems;
    }


    public int checkedCount() {
        return mCheckedItems.size();
    }


    // --------------------
    // Check Handling
    // --------------------

    public void clearChecked() {
        if (mCheckedItems.size() > 0) {
            mCheckedItems.clear();
            notifyDataSetChanged();
        }
        notifyCallbackCleared();
    }

    private void notifyCallbackCleared() {
        if (mCallback != null) {
            Callback callback = mCallback.get();
            if (callback != null) {
                callback.onCheckedCleared();
            }
        }
    }

    public boolean isChecked(K item) {
        return mCheckedItems.contains(item);
    }

    public void toggleChecked(View parent, K item) {
        boolean newState = false;
        // Handle adding to / removing from array
        if (!mCheckedItems.contains(item)) {
            mCheckedItems.add(item);
            newState = true;
        } else {
            mCheckedItems.remove(item);
            newState = false;
        }

        notifyCallbackChecked(parent, newState);
    }

    private void notifyCallbackChecked(View parent, boolean isChecked) {
        if (mCallback != null) {
            Callback callback = mCallback.get();
            if (callback != null) {
                callback.onItemChecked(parent, isChecked, mCheckedItems.size());
            }
        }
    }

    // --------------------
    // Instance State
    // --------------------

    protected static final String STATE_CHECKED = "com.torrinor.adapters.AbsCheckableTripleCursorAdapter.STATE_CHECKED";

    /**
     * Saves all instance data to the provided arguments bundle.
     */
    public abstract void onSaveInstanceState(Bundle outState);

    /**
     * Restores all instance data from the provided arguments bundle.
     */
    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * Callback for use with {@link AbsCheckableTripleCursorAdapter}.
     */
    public interface Callback {

        void onCheckedCleared();

        void onItemChecked(View parent, boolean isChecked, int checkedCount);
    }

}
