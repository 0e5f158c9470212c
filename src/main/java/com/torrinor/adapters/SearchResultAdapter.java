/*
 * Extends BrowserAdapter so that rows whose section_divider column is 1 render as section headers
 * showing the row's name, while all other rows render as normal browser items. The two view types
 * keep header views and item views in separate recycling pools.
 */
package com.torrinor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrinor.R;

public class SearchResultAdapter extends BrowserAdapter {
    public SearchResultAdapter(Context context, Cursor cursor, int flags, boolean isStandAlone) {
        super(context, cursor, flags, isStandAlone,false);
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;
        // Divider views keep their TextView as the tag, unlike item rows.
        if (hasDivider(cursor.getPosition())) {
            view = mLayoutInflater.inflate(2130903091, parent, false);
            view.setTag(view.findViewById(R.id.search_section_text));
        } else {
            view = super.newView(context, cursor, parent);
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if (hasDivider(cursor.getPosition())) {
            // hasDivider has just moved mCursor to this row, so the name is read from the same
            // row.
            int columnIndex = mCursor.getColumnIndex("name");
            if (columnIndex != -1) {
            	final String name = mCursor.getString(columnIndex);
                ((TextView) view.getTag()).setText(name);
            }
        } else {
            super.bindView(view, context, cursor);
        }
        try {
        	final ViewHolder holder = (ViewHolder) view.getTag();
            holder.fileIcon.setTag(cursor.getString(cursor.getColumnIndex("path")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getItemViewType(int position) {
        return hasDivider(position) ? 1 : 0;
    }

    /**
     * Moves mCursor as a side effect. Without a section_divider column, no row is a divider.
     */
    private boolean hasDivider(int position) {
        mCursor.moveToPosition(position);
        int index = mCursor.getColumnIndex("section_divider");
        return index != -1 && mCursor.getInt(index) == 1;
    }
}
