/*
 * Adapter listing media routes, each with its name on the first line and its description on the
 * second, both in white.
 */
package com.torrinor.adapter;

import android.support.v7.media.MediaRouter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.core.CopyApplication;

import java.util.List;

/** Populates two text views with the name and description of each list item. */
public class SimpleTwoLineAdapter extends BaseAdapter
{
    private List items;

    public void setItems(List items)
    {
        // Must be called before the list asks for a count. Every element must be a
        // MediaRouter.RouteInfo, because getView casts to it.
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Ids are positions, so they change when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        View v = view;
        if (v == null) {
            // Inflates the platform two-line layout with the application context, but only when no
            // recycled view is given.
            LayoutInflater vi = LayoutInflater.from(CopyApplication.getAppContext());
            v = vi.inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        }

        TextView tv1 = (TextView) v.findViewById(android.R.id.text1);
        TextView tv2 = (TextView) v.findViewById(android.R.id.text2);
        MediaRouter.RouteInfo item = ((MediaRouter.RouteInfo) getItem(position));
        tv1.setText(item.getName());
        // Colors are set on every bind, recycled views included.
        tv1.setTextColor(CopyApplication.getAppContext().getResources().getColor(R.color.white));
        tv2.setText(item.getDescription());
        tv2.setTextColor(CopyApplication.getAppContext().getResources().getColor(R.color.white));

        return v;
    }
}
