/*
 * Spinner adapter whose closed view always shows one fixed title, while its dropdown lists the
 * entries of a string-array resource.
 */
package com.torrinor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.torrinor.R;

public class CopyListSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private LayoutInflater mInflater;
    private String mTitle;
    private String[] mStrings;

    public CopyListSpinnerAdapter(Context ctx, String title, int listId) {
        mTitle = title;
        // Count and items come straight from this array, so positions index it directly.
        mStrings = ctx.getResources().getStringArray(listId);
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mStrings.length;
    }

    @Override
    public Object getItem(int i) {
        return mStrings[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call and the recycled view argument is not used. The
        // layout root must be a TextView; otherwise the failed cast is rethrown as
        // IllegalArgumentException.
        View rootView = mInflater.inflate(R.layout.spinner_text_view_layout, viewGroup, false);
        try {
            TextView textView = (TextView) rootView;
            textView.setText(mTitle);
            return textView;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("View is not a TextView");
        }
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        View rootView = mInflater.inflate(R.layout.dropdown_text_view_layout, viewGroup, false);
        try {
            TextView textView = (TextView) rootView;
            // Unlike the closed view, each dropdown row shows its own array entry.
            textView.setText(mStrings[i]);
            return textView;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("View is not a TextView");
        }
    }
}
