/*
 * Backs a list of cloud object rows with a cursor. Each row is a CloudObjRowView that binds itself
 * from the cursor and this adapter. The selection base class tracks checked rows as string keys,
 * and saveCheckedState and restoreCheckedState carry those keys through a Bundle under one fixed
 * key, so a restore needs a bundle written by save.
 */
package com.torrinor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torrinor.view.CloudObjRowView;

public class CheckableCursorAdapter extends SelectableCursorAdapter {

    private int pendingCount = 0;
    private int lastCount = 0;

    public CheckableCursorAdapter(Context context, Cursor dataSet, SelectionListener listener) {
        super(context, dataSet, 0);
        mContext = context;
        setSelectionListener(listener);
    }

    /**
     * Ids and items are just the row position, so an id follows the row's place and not its data;
     * hasStableIds reports false to match.
     */
    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return position;
    }

    public boolean hasStableIds() {
        return false;
    }

    public void bindView(View view, Context context, Cursor cursor) {
        // The cast holds because newView only creates CloudObjRowView rows.
        CloudObjRowView row = (CloudObjRowView) view;
        row.bind(this, cursor);
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new CloudObjRowView(context);
    }

    public void saveCheckedState(Bundle state) {
        state.putStringArrayList("com.torrinor.adapters.AbsCheckableCursorAdapter.CHECKED_ITEMS",
                getSelectedKeys());
    }

    public void restoreCheckedState(Bundle savedStates) {
        setSelectedKeys(savedStates
                .getStringArrayList("com.torrinor.adapters.AbsCheckableCursorAdapter.CHECKED_ITEMS"));
        // Redraws so rows already bound show the restored checks.
        super.notifyDataSetChanged();
    }

    public Cursor swapCursor(Cursor cursor) {
        return super.swapCursor(cursor);
    }
}
