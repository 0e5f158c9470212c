/*
 * Supplies the four sort labels to SortDialogFragment's list, one plain text row per label. Rows
 * are matched to sort choices by position only, so the label order here must match the position
 * mapping in SortDialogFragment.onItemClick.
 */
package com.torrinor.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyroza.common.util.ClipboardUtils;
import com.torrinor.R;
import com.torrinor.core.CopyApplication;

class SortOptionsAdapter extends BaseAdapter {
    final SortDialogFragment dialog;
    private String labels[];
    private Resources resources;

    SortOptionsAdapter(SortDialogFragment dialog) {
        resources = CopyApplication.getAppContext().getResources();
        // Index order 0 to 3 is what onItemClick reads as positions 0 to 3.
        labels = new String[]{
                resources.getString(R.string.nameaz),
                resources.getString(R.string.nameza),
                resources.getString(R.string.date_mod_newest),
                resources.getString(R.string.date_mod_oldest)
        };
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int i) {
        // Clicks are resolved by position, so no item object or id is supplied.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused and only gets its typeface and text reset.
        View current = (view == null ? createItemView(viewGroup) : view);
        ClipboardUtils.applyTypeface((TextView) current.findViewById(android.R.id.text1), false);
        ((TextView) current.findViewById(android.R.id.text1)).setText(labels[i]);
        return current;
    }

    private View createItemView(ViewGroup parent) {
        // Needs the dialog attached to an activity to reach the layout inflater.
        return ((LayoutInflater) dialog.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(android.R.layout.simple_list_item_1, parent, false);
    }
}
