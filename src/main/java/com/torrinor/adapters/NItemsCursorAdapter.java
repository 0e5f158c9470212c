package com.torrinor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;

/**
 * Cursor adapter told how many of the cursor's items one row shows; subclasses build the rows.
 */
public abstract class NItemsCursorAdapter extends CursorAdapter {

    protected final int mItemsPerRow;

    public NItemsCursorAdapter(int itemsPerRow, Context ctx, Cursor c, int flags) {
        super(ctx, c, flags);
        mItemsPerRow = itemsPerRow;
    }
}
