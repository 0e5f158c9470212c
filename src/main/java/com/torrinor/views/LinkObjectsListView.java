/*
 * Lists LinkObject rows where a long press toggles a row's checked state. getCheckedUrls turns the
 * checked rows back into their URLs. isSelectable always reports false and getHomeDirName returns
 * null, so no path counts as selectable and there is no home directory name.
 */
package com.torrinor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

import com.torrinor.models.LinkObject;

import java.util.ArrayList;

public class LinkObjectsListView extends BrowserListView
{

    public LinkObjectsListView(Context context)
    {
        this(context, null, 0);
    }

    public LinkObjectsListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LinkObjectsListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The listener keeps a reference to this list so it can flip the checked state of the
        // pressed row.
        setOnItemLongClickListener(new LinkItemLongClickListener(this));
    }

    public final boolean isSelectable(String path)
    {
        return false;
    }

    @Override
    public String getHomeDirName()
    {
        return null;
    }

    public ArrayList getCheckedUrls()
    {
        ArrayList checkedUrls = new ArrayList();
        SparseBooleanArray checked = getCheckedItemPositions();
        // The framework returns null here when the list has no choice mode, and the result is then
        // an empty list.
        if(checked != null)
        {
            // Keys in the array are sorted ascending, so walking it backwards yields URLs in
            // descending row order. For example, {1:true, 3:false, 4:true} gives [url of row 4,
            // url of row 1]; row 3 stays in the array as false and is skipped.
            for(int pos = checked.size() - 1; pos >= 0; pos--)
            {
                if(checked.valueAt(pos))
                {
                    // Every adapter item must be a LinkObject, or this cast throws.
                    LinkObject url = (LinkObject)getAdapter().getItem(checked.keyAt(pos));
                    checkedUrls.add(url.getUrl());
                }
            }

        }
        return checkedUrls;
    }

    /*
     * A long press checks or unchecks the link's row.
     */
    static class LinkItemLongClickListener implements AdapterView.OnItemLongClickListener
    {
        private final LinkObjectsListView mList;

        LinkItemLongClickListener(LinkObjectsListView list)
        {
            mList = list;
        }

        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            mList.setItemChecked(position, !mList.isItemChecked(position));
            // Returning true consumes the long press, so it does not also count as a normal click.
            return true;
        }
    }
}
