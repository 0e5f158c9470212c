/*
 * Shows an invite-count badge as an action view in the options menu, and opens MyInvitesActivity
 * when it is tapped. A COUNT(*) query on Invite.CONTENT_URI feeds mCurrentInviteCount, and any
 * change invalidates the options menu. The menu item and badge appear only while the count is
 * non-zero. The badge view is inflated once in onCreate, and its click listener exists only
 * between onResume and onPause.
 */
package com.torrinor.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.torrinor.activities.MyInvitesActivity;
import com.torrinor.models.Invite;
import com.torrinor.util.CompatUtil;

public class MyInvitesIconFragment extends Fragment
    implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor>, android.view.View.OnClickListener
{

    private int mCurrentInviteCount;
    private View mIcon;
    private TextView mIconText;

    public MyInvitesIconFragment()
    {
        mCurrentInviteCount = 0;
    }

    public android.support.v4.content.Loader<Cursor> onCreateLoader(int i, Bundle bundle)
    {
        return new android.support.v4.content.CursorLoader(getActivity(), Invite.CONTENT_URI, new String[] {
            "COUNT(*)"
        }, null, null, null);
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        getLoaderManager().restartLoader(0, null, this);
    }

    public void onClick(View view)
    {
        startActivity(new Intent(getActivity(), MyInvitesActivity.class));
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        mIcon = getLayoutInflater(bundle).inflate(2130903041, null, false);
        mIconText = (TextView)mIcon.findViewById(2131492885);
        setHasOptionsMenu(true);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        super.onCreateOptionsMenu(menu, menuinflater);
        // The menu resource is inflated only for a non-zero count, so with no invites no menu item
        // is added.
        if(mCurrentInviteCount != 0)
            menuinflater.inflate(2131558412, menu);
    }

    public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor cursor)
    {
        // A COUNT(*) query yields one row; an empty cursor leaves the stored count unchanged.
        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            int i = cursor.getInt(0);
            // Example: when the count goes from 0 to 3, it is stored and, if
            // CompatUtil.isHoneyComb() is true, the menu is rebuilt; onPrepareOptionsMenu then
            // shows "3" on the badge. An unchanged count skips the rebuild.
            if(i != mCurrentInviteCount)
            {
                mCurrentInviteCount = i;
                if(CompatUtil.isHoneyComb())
                    getActivity().invalidateOptionsMenu();
            }
        }
    }

    public void onLoaderReset(android.support.v4.content.Loader<Cursor> d)
    {
        mCurrentInviteCount = 0;
        if(CompatUtil.isHoneyComb())
            getActivity().invalidateOptionsMenu();
    }

    public void onPause()
    {
        mIcon.findViewById(2131492884).setOnClickListener(null);
        super.onPause();
    }

    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        if(mCurrentInviteCount != 0)
        {
            MenuItem menuitem = menu.findItem(2131493038);
            menuitem.setActionView(mIcon);
            mIconText.setText(Integer.toString(mCurrentInviteCount));
            // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so the badge shows in the action bar when
            // there is room for it.
            menuitem.setShowAsAction(1);
        }
    }

    public void onResume()
    {
        super.onResume();
        mIcon.findViewById(2131492884).setOnClickListener(this);
    }
}
