package com.torrinor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Convenience Cursor Adapter which provides functionality and utilities for use with views that
 * contain a checkable CheckedBox.
 * <p/>
 * Views can host {@link Callback} to handle checked events.
 */
public abstract class AbsCheckableCursorAdapter<K> extends CursorAdapter{

    protected static final String LOG_TAG = "AbsCheckableCursorAdapter";

    protected Set<K> mCheckedItems = new HashSet<K>();
    private WeakReference<Callback> mCallback;


    public AbsCheckableCursorAdapter(Context ctx, Cursor c, int flags) {
        super(ctx, c, flags);
    }

    /**
     * Sets an {@link Callback} callback to handle checked events
     * @param callback to handle checked events
     */
    public void setCallback(Callback callback) {
        mCallback = new WeakReference<Callback>(callback);
    }

    //  --------------------
    //  Data Helpers
    //  --------------------

    /**
     * @see {@link AbsCheckableCursorAdapter#getCheckedItemsAsList}
     * @see {@link AbsCheckableCursorAdapter#setCheckedItems(java.util.List<K>)}
     */
    public Set<K> getCheckedItemsAsSet() {
        return mCheckedItems;
    }


    /**
     * @see {@link AbsCheckableCursorAdapter#getCheckedItemsAsSet}
     * @see {@link AbsCheckableCursorAdapter#setCheckedItems(java.util.Set<K>)}
     */
    public ArrayList<K> getCheckedItemsAsList() {
        return new ArrayList<K>(mCheckedItems);
    }

    public void setCheckedItems(Set<K> checkedItems) {
        mCheckedItems = checkedItems;
    }

    public void setCheckedItems(List<K> checkedItems) {
        mCheckedItems = new HashSet<K>(checkedItems);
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
        notifyDataSetChanged();
        notifyCallbackCleared();
    }

    protected void notifyCallbackCleared() {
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

    public void setChecked(K item, boolean checked) {
        // Handle adding to / removing from array
        if (checked) {
            mCheckedItems.add(item);
        } else {
            mCheckedItems.remove(item);
        }

        notifyDataSetChanged();
        notifyCallbackChecked();
    }

    public void toggleChecked(K item) {
        // Handle adding to / removing from array
        if (!mCheckedItems.contains(item)) {
            mCheckedItems.add(item);
        } else {
            mCheckedItems.remove(item);
        }

        notifyDataSetChanged();
        notifyCallbackChecked();
    }

    protected void notifyCallbackChecked() {
        if (mCallback != null) {
            Callback callback = mCallback.get();
            if (callback != null) {
                callback.onItemChecked(mCheckedItems.size());
            }
        }
    }

    // --------------------
    // Instance State
    // --------------------

    protected static final String STATE_CHECKED = "com.torrinor.adapters.AbsCheckableCursorAdapter.CHECKED_ITEMS";

    /**
     * Saves all instance data to the provided arguments bundle.
     */
    public abstract void onSaveInstanceState(Bundle outState);

    /**
     * Restores all instance data from the provided arguments bundle.
     */
    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * Callback for use with {@link AbsCheckableCursorAdapter}.
     */
    public interface Callback {

        void onCheckedCleared();

        void onItemChecked(int checkedCount);
    }
}
