package com.torrinor.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.torrinor.R;
import com.torrinor.util.PreferenceHelper;

/**
 * Fragment listing the different modules of the app below an account header.
 * The modules refer to the invites, browse, shares, transfers and preferences.
 */
public class UnderBarFragment extends SherlockListFragment {

    public static final int INVITES = 0;
    public static final int BROWSE = 1;
    public static final int SHARES = 2;
    public static final int TRANSFERS = 3;
    public static final int PREFS = 4;

    private static final int NUM_ITEMS = 5;

    /** An adapter added to the list view. This adapter will handle the different items in the list. */
    private UnderBarAdapter mListAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    TextView mSize;
    TextView mCapacity;
    ProgressBar mUsage;
    static InvitesCountTask mInvitesTask;
    private UsageTask mUsageTask;

    private final IntentFilter mPushInviteIntentFilter = new IntentFilter("com.torrinor.intent.push.action.INVITE");
    private final BroadcastReceiver mPushInviteBroadcasReceiver = new PushInviteReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.under_bar_panel, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View v = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.account_header_view, null);
        final TextView login = (TextView) v.findViewById(R.id.account_header_view_login);
        mSize = (TextView) v.findViewById(R.id.account_header_view_used);
        mCapacity = (TextView) v.findViewById(R.id.account_header_view_capacity);
        mUsage = (ProgressBar) v.findViewById(R.id.account_usage_progress);
        v.setEnabled(false);

        login.setText(PreferenceHelper.GetUserLogin().toUpperCase());

        getListView().addHeaderView(v);

        mListAdapter = new UnderBarAdapter(getSherlockActivity());
        setListAdapter(mListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOnItemClickListener != null) {
            getListView().setOnItemClickListener(mOnItemClickListener);
        }
        mUsageTask = new UsageTask(this);
        mUsageTask.execute();
        
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mPushInviteBroadcasReceiver,
                mPushInviteIntentFilter
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mPushInviteBroadcasReceiver);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSelected(int selected) {
        if (mListAdapter != null) {
            mListAdapter.setSelectedPosition(selected);
        }
    }

    public void refreshInvites() {
        final ListView lv = getListView();
        if (lv != null) {
            View under = lv.getChildAt(0 + lv.getHeaderViewsCount());
            TextView num = (TextView) under.findViewById(R.id.pending_num);
            if (num != null) {
                mInvitesTask = new InvitesCountTask(num);
                mInvitesTask.execute();
            }
        }
    }
}
