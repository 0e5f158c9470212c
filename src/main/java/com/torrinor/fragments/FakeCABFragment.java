/*
 * Shows an upload bar whose buttons report back to a target fragment by calling its
 * onActivityResult. mType is the request code, and the result code is 0 for select all, 1 for
 * upload and 2 for clear. create stores the type in the arguments, and onCreate reads it together
 * with the required target fragment. onCreateView then picks a layout from the type. Button
 * listeners are attached in onResume and removed in onPause.
 */
package com.torrinor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class FakeCABFragment extends Fragment
    implements android.view.View.OnClickListener
{

    public static final int TYPE_FILES = 6;
    public static final int TYPE_MEDIA = 13;
    private TextView mCABText;
    private Fragment mCallerFragment;
    private Button mClearButton;
    private Button mSelectAllButton;
    private int mType;
    private Button mUploadButton;

    public FakeCABFragment()
    {
    }

    public static FakeCABFragment create(int i)
    {
        FakeCABFragment fakecabfragment = new FakeCABFragment();
        Bundle bundle = new Bundle();
        fakecabfragment.setArguments(bundle);
        bundle.putInt("type", i);
        return fakecabfragment;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = null;
        // Only the TYPE_FILES layout has a select-all button. For any other type mSelectAllButton
        // stays null, which is why onPause and onResume check it before use.
        if(mType == 6)
        {
            View view1 = layoutinflater.inflate(2130903060, viewgroup, false);
            mSelectAllButton = (Button)view1.findViewById(2131492924);
            view = view1;
        } else
        {
            view = layoutinflater.inflate(2130903061, viewgroup, false);
        }
        mUploadButton = (Button)view.findViewById(2131492922);
        mClearButton = (Button)view.findViewById(2131492919);
        mCABText = (TextView)view.findViewById(2131492921);
        int i = getArguments().getInt("count");
        // The plural suffix is added only above one: a count of 1 gives "Upload 1 item", 3 gives
        // "Upload 3 items" and 0 gives "Upload 0 item".
        String s = (new StringBuilder()).append("Upload ").append(i).append(" item").append(i <= 1 ? "" : "s").toString();
        mCABText.setText(s);
        return view;
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            return;

        case 2131492924: 
            mCallerFragment.onActivityResult(mType, 0, null);
            return;

        case 2131492922: 
            mCallerFragment.onActivityResult(mType, 1, null);
            return;

        case 2131492919: 
            mCallerFragment.onActivityResult(mType, 2, null);
            return;
        }
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Rejecting a missing target here, before any view or click exists, keeps onClick from
        // dereferencing a null mCallerFragment.
        if(getTargetFragment() == null)
        {
            throw new IllegalArgumentException("Must specify target fragmetn for Fake CAB.");
        } else
        {
            mCallerFragment = getTargetFragment();
            mType = getArguments().getInt("type");
            return;
        }
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    public void onPause()
    {
        mClearButton.setOnClickListener(null);
        mUploadButton.setOnClickListener(null);
        if(mSelectAllButton != null)
            mSelectAllButton.setOnClickListener(null);
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
        if(mSelectAllButton != null)
            mSelectAllButton.setOnClickListener(this);
        mUploadButton.setOnClickListener(this);
        mClearButton.setOnClickListener(this);
    }

    /**
     * Uses the same wording rule as onCreateView. It works only after the view has been created,
     * because mCABText is bound there.
     */
    public void updateText(int i)
    {
        String s = (new StringBuilder()).append("Upload ").append(i).append(" item").append(i <= 1 ? "" : "s").toString();
        mCABText.setText(s);
    }
}
