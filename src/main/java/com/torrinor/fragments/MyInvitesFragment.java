/*
 * Lists pending invites from a cursor loader over Invite.CONTENT_URI, newest id first, and lets
 * the user accept or decline one through a quick-action popup. A click on a list row builds the
 * popup for that row, and choosing an action leads to doInviteAction. doInviteAction runs a
 * ConfirmShareRunner inside a Task and registers the share with the adapter. Only one task may be
 * in flight at a time.
 */
package com.torrinor.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.torrinor.adapters.MyInvitesAdapter;
import com.torrinor.models.Invite;
import com.torrinor.quickaction.ActionItem;
import com.torrinor.quickaction.QuickAction;
import com.torrinor.runners.ConfirmShareRunner;
import com.torrinor.tasks.Task;
import com.torrinor.util.CompatUtil;

public class MyInvitesFragment extends Fragment
    implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor>, android.widget.AdapterView.OnItemClickListener
{

    MyInvitesAdapter mAdapter;
    Task mCurrentTask;
    private ListView mListView;
    private QuickAction mQuickActionPopup;

    public MyInvitesFragment()
    {
    }

    private void setTitle()
    {
        // When CompatUtil.isHoneyComb() is true, the title goes on the action bar; otherwise it
        // goes on the activity itself.
        if(CompatUtil.isHoneyComb())
            getActivity().getActionBar().setTitle("My Invites");
        else
            getActivity().setTitle("My Invites");
    }

    final void createContextMenu(int i, View view)
    {
        // If the cursor cannot reach the clicked row position, no popup is shown.
        if(mAdapter.getCursor().moveToPosition(i))
        {
            // The Invite is built from the cursor's current row, so it has to be read right after
            // moveToPosition.
            Invite invite = new Invite(mAdapter.getCursor());
            mQuickActionPopup = new QuickAction(getActivity());
            // Action id 0 is Accept and 1 is Decline. doInviteAction treats 0 as accept and any
            // other value as decline.
            mQuickActionPopup.addActionItem(new ActionItem(0, "Accept", getResources().getDrawable(android.R.drawable.ic_menu_add)));
            mQuickActionPopup.addActionItem(new ActionItem(1, "Decline", getResources().getDrawable(2130837581)));
            mQuickActionPopup.setOnActionItemClickListener(new InviteActionListener(this, invite));
            mQuickActionPopup.show(view);
            Log.d("MyInvitesFragment", invite.toString());
        }
    }

    final void doInviteAction(int i, final Invite invite)
    {
        // While mCurrentTask is set, further accept or decline requests are ignored.
        if(mCurrentTask == null)
        {
            boolean flag;
            if(i == 0)
                flag = true;
            else
                flag = false;
            final ConfirmShareRunner confirmShareRunner = new ConfirmShareRunner(getActivity(), invite, flag);
            mCurrentTask = new Task(getActivity(), confirmShareRunner, new InviteDoneListener(this, invite), new InviteErrorListener(this, flag, invite));
            // Registers the share id with the adapter, passing 0, before execute starts the task.
            mAdapter.addRunningOperation(invite.getShare().getShareId(), 0);
            mCurrentTask.execute();
        }
    }

    public android.support.v4.content.Loader<Cursor> onCreateLoader(int i, Bundle bundle)
    {
        // There is no projection or selection, so the query returns all invite columns and rows,
        // sorted by _id descending.
        return new android.support.v4.content.CursorLoader(getActivity(), Invite.CONTENT_URI, null, null, null, "_id DESC");
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(2130903080, viewgroup, false);
        mListView = (ListView)view.findViewById(android.R.id.list);
        mListView.setEmptyView(view.findViewById(android.R.id.empty));
        return view;
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        mAdapter = new MyInvitesAdapter(getActivity(), null, 0, new ContextClickListener(this));
        mListView.setAdapter(mAdapter);
        // The adapter starts with a null cursor and is filled when onLoadFinished swaps in the
        // loaded cursor.
        getLoaderManager().initLoader(0, null, this);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setTitle();
    }

    public void onDestroy()
    {
        // Detaching the adapter and dismissing any open popup keeps them from outliving the
        // fragment.
        mListView.setAdapter(null);
        if(mQuickActionPopup != null)
            mQuickActionPopup.dismiss();
        super.onDestroy();
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        createContextMenu(i, view);
    }

    public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor cursor)
    {
        mAdapter.swapCursor(cursor);
    }

    public void onLoaderReset(android.support.v4.content.Loader<Cursor> d)
    {
        // Swapping in null drops the adapter's reference to the cursor being reset.
        mAdapter.swapCursor(null);
    }

    public void onPause()
    {
        mListView.setOnItemClickListener(null);
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
        mListView.setOnItemClickListener(this);
    }

    /*
     * Opens the accept/decline popup for the row whose context button was pressed; the button's
     * tag holds the row position.
     */
    static final class ContextClickListener implements View.OnClickListener
    {
        private final MyInvitesFragment fragment;

        ContextClickListener(MyInvitesFragment fragment)
        {
            this.fragment = fragment;
        }

        public void onClick(View view)
        {
            fragment.createContextMenu(((Integer)view.getTag()).intValue(), view);
        }
    }

    static final class InviteActionListener implements QuickAction.OnActionItemClickListener
    {
        private final MyInvitesFragment fragment;
        private final Invite invite;

        InviteActionListener(MyInvitesFragment fragment, Invite invite)
        {
            this.fragment = fragment;
            this.invite = invite;
        }

        public void onItemClick(QuickAction source, int pos, int actionId)
        {
            fragment.doInviteAction(actionId, invite);
        }
    }

    /*
     * The accept or decline went through: the row stops showing its progress and a new request
     * may start.
     */
    static final class InviteDoneListener implements Task.TaskListener
    {
        private final MyInvitesFragment fragment;
        private final Invite invite;

        InviteDoneListener(MyInvitesFragment fragment, Invite invite)
        {
            this.fragment = fragment;
            this.invite = invite;
        }

        public void onTaskStart()
        {
        }

        public void onTaskFail()
        {
        }

        public void onTaskSuccess(Task.TaskRunner runner)
        {
            fragment.mCurrentTask = null;
            fragment.mAdapter.removeRunningOperation(invite.getShare().getShareId());
        }
    }

    static final class InviteErrorListener implements Task.TaskErrorListener
    {
        private final MyInvitesFragment fragment;
        private final boolean accept;
        private final Invite invite;

        InviteErrorListener(MyInvitesFragment fragment, boolean accept, Invite invite)
        {
            this.fragment = fragment;
            this.accept = accept;
            this.invite = invite;
        }

        public void onTaskError(Task.TaskRunner runner, String errorMessage)
        {
            fragment.mCurrentTask = null;
            fragment.mAdapter.removeRunningOperation(invite.getShare().getShareId());
            if(fragment.getActivity() != null)
                Toast.makeText(fragment.getActivity(), (accept ? "Could not accept the invite: " : "Could not decline the invite: ") + errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
