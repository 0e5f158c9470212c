/*
 * Builds a side panel: an account header showing the login in capitals and storage use, above five
 * fixed module rows whose positions are the public constants. A UsageTask started on every resume
 * fills in the header. The invites row carries a pending count filled by InvitesCountTask whenever
 * refreshInvites runs, including on each local invite broadcast received while the fragment is
 * resumed. Row clicks go to a listener supplied by the host, which marks the current module with
 * setSelected.
 */
package com.torrinor.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.text.format.Formatter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.torrinor.R;
import com.torrinor.cloud.CloudApi;
import com.torrinor.models.Invite;
import com.torrinor.util.PreferenceHelper;

/**
 * Fragment listing the different modules of the app below an account header.
 * The modules refer to the invites, browse, shares, transfers and preferences.
 */
public class UnderBarFragment extends SherlockListFragment {

    /**
     * Row positions in the adapter, not counting the header; they follow the order of
     * UnderBarAdapter.LABELS.
     */
    public static final int INVITES = 0;
    public static final int BROWSE = 1;
    public static final int SHARES = 2;
    public static final int TRANSFERS = 3;
    public static final int PREFS = 4;

    /**
     * Must equal the length of LABELS, because getItem and getView index that array by position.
     */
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

        // The header is inflated without a parent and disabled, then added before setListAdapter,
        // since ListView on older platforms rejects headers added after the adapter.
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
        // setOnItemClickListener only stores the listener, and it is applied here, so a host can
        // set it before the list view exists.
        if (mOnItemClickListener != null) {
            getListView().setOnItemClickListener(mOnItemClickListener);
        }
        // An AsyncTask runs only once, so each resume creates a new one.
        mUsageTask = new UsageTask(this);
        mUsageTask.execute();
        
        // Registered here and unregistered in onPause, so pushed invites only refresh the count
        // while the fragment is resumed.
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

    /**
     * Does nothing before onActivityCreated has built the adapter. The adapter's initial value of
     * -1 marks no row as selected.
     */
    public void setSelected(int selected) {
        if (mListAdapter != null) {
            mListAdapter.setSelectedPosition(selected);
        }
    }

    /**
     * Finds the invites row among the list's visible children. Its child index is its adapter
     * position plus the header count minus the first visible position, for example 0 + 1 - 0 = 1
     * when the list is not scrolled. If the row is scrolled off screen, getChildAt returns null
     * and no count is fetched.
     */
    public void refreshInvites() {
        final ListView lv = getListView();
        if (lv != null) {
            View under = lv.getChildAt(INVITES + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
            TextView num = under != null ? (TextView) under.findViewById(R.id.pending_num) : null;
            if (num != null) {
                mInvitesTask = new InvitesCountTask(num);
                mInvitesTask.execute();
            }
        }
    }

    /**
     * The module rows: invites (with the pending count), browse, shares, transfers, preferences.
     */
    static class UnderBarAdapter extends BaseAdapter {
        private static final String[] LABELS = {"Invites", "Browse", "Shares", "Transfers", "Preferences"};
        private final Context mContext;
        private int mSelected = -1;

        UnderBarAdapter(Context context) {
            mContext = context;
        }

        void setSelectedPosition(int selected) {
            mSelected = selected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Object getItem(int position) {
            return LABELS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are built in code: child 0 is the label and child 1 is the count view carrying
            // the pending_num id that refreshInvites looks up. A recycled row is reused as is and
            // only relabeled.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(mContext);
                row.addView(new TextView(mContext));
                TextView num = new TextView(mContext);
                num.setId(R.id.pending_num);
                row.addView(num);
            }
            ((TextView) row.getChildAt(0)).setText(LABELS[position]);
            // The count view is visible only on the invites row.
            row.getChildAt(1).setVisibility(position == INVITES ? View.VISIBLE : View.GONE);
            row.setSelected(position == mSelected);
            return row;
        }
    }

    /**
     * Reads the account's used space and capacity and shows them in the header.
     */
    static class UsageTask extends AsyncTask<Void, Void, CloudApi.UserInfo> {
        private final UnderBarFragment mFragment;

        UsageTask(UnderBarFragment fragment) {
            mFragment = fragment;
        }

        @Override
        protected CloudApi.UserInfo doInBackground(Void... params) {
            try {
                return new CloudApi().getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(CloudApi.UserInfo info) {
            // Nothing is shown if the request failed or the fragment was detached in the meantime.
            if (info == null || mFragment.getActivity() == null)
                return;
            mFragment.mSize.setText(Formatter.formatFileSize(mFragment.getActivity(), (long) info.totalSize));
            mFragment.mCapacity.setText(Formatter.formatFileSize(mFragment.getActivity(), (long) info.totalCapacity));
            mFragment.mUsage.setMax(100);
            // Percentage of capacity used, for example 250 used of 1000 gives 25. A zero capacity
            // shows 0 instead of dividing by zero.
            mFragment.mUsage.setProgress(info.totalCapacity > 0 ? (int) (100 * info.totalSize / info.totalCapacity) : 0);
        }
    }

    /**
     * Counts the pending invites and shows the number on the invites row.
     */
    static class InvitesCountTask extends AsyncTask<Void, Void, Integer> {
        private final TextView mNum;

        InvitesCountTask(TextView num) {
            mNum = num;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Asks the invite provider for a single COUNT(*) column. A null cursor counts as zero,
            // and on every other path the cursor is closed in the finally block.
            Cursor c = mNum.getContext().getContentResolver().query(Invite.CONTENT_URI, new String[] {"COUNT(*)"}, null, null, null);
            if (c == null)
                return 0;
            try {
                return c.moveToFirst() ? c.getInt(0) : 0;
            } finally {
                c.close();
            }
        }

        @Override
        protected void onPostExecute(Integer count) {
            // A count of zero leaves the label empty rather than showing 0.
            mNum.setText(count > 0 ? Integer.toString(count) : "");
        }
    }

    /**
     * A pushed invite refreshes the pending count.
     */
    static class PushInviteReceiver extends BroadcastReceiver {
        private final UnderBarFragment mFragment;

        PushInviteReceiver(UnderBarFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, so the count task starts right away if the invites row is
            // on screen.
            mFragment.refreshInvites();
        }
    }
}
