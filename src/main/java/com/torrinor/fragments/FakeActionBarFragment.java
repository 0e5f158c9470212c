/*
 * Hosts a simple bar with a home button, a title and a progress spinner. The views are bound in
 * onCreateView and updated through setTitle and setProgressVisiblility. The home button's click
 * listener exists only between onResume and onPause, and mListener is supplied separately through
 * setActionBarListener.
 */
package com.torrinor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FakeActionBarFragment extends Fragment
{

    FakeActionBarFragment.ActionBarListener mListener;
    private ImageButton mHomeButton;
    private ProgressBar mProgress;
    private TextView mTitle;

    public FakeActionBarFragment()
    {
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(2130903043, viewgroup, false);
        mHomeButton = (ImageButton)view.findViewById(2131492888);
        mProgress = (ProgressBar)view.findViewById(2131492890);
        mTitle = (TextView)view.findViewById(2131492889);
        return view;
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    public void onPause()
    {
        mHomeButton.setOnClickListener(null);
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
        // A fresh listener object is attached on every resume, and onPause detaches it, so clicks
        // are ignored while the fragment is paused.
        mHomeButton.setOnClickListener(new HomeClickListener(this));
    }

    public void setActionBarListener(FakeActionBarFragment.ActionBarListener actionbarlistener)
    {
        mListener = actionbarlistener;
    }

    public void setProgressVisiblility(boolean flag)
    {
        byte byte0;
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden spinner takes no layout space.
        if(flag)
            byte0 = 0;
        else
            byte0 = 8;
        mProgress.setVisibility(byte0);
    }

    public void setTitle(CharSequence charsequence)
    {
        mTitle.setText(charsequence);
    }

    /*
     * Single callback that receives an int when an action-bar item is pressed.
     */

    public interface ActionBarListener
    {

        public abstract void onActionBarItemPress(int i);
    }

    /*
     * Reports a press of the home button to the listener as android.R.id.home.
     */
    static class HomeClickListener implements View.OnClickListener
    {
        private final FakeActionBarFragment fragment;

        HomeClickListener(FakeActionBarFragment fragment)
        {
            this.fragment = fragment;
        }

        public void onClick(View view)
        {
            if(fragment.mListener != null)
                fragment.mListener.onActionBarItemPress(android.R.id.home);
        }
    }
}
