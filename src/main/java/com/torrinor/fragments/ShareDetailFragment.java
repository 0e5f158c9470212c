/*
 * Shows who has access to a shared path and lets the user invite or remove people. It appears
 * either as a dialog with a Done button or as a full screen whose action bar is titled with the
 * file name. A loader fetches the share from CloudApi by the path in the arguments and fills the
 * member list, pending invitees included. A check task on each resume enables the add button only
 * after it succeeds. Checking members opens an action mode whose Remove item runs an uninvite
 * task, and the add button opens a confirmation dialog whose confirm runs an invite task; either
 * task restarts the loader on success so the list is fetched again.
 */
package com.torrinor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torrinor.R;
import com.torrinor.adapters.ShareMembersAdapter;
import com.torrinor.cloud.CloudApi;
import com.torrinor.controllers.UIController;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.ConfirmationDialog.ConfirmationListener;
import com.torrinor.models.Member2;
import com.torrinor.models.PendingInvite;
import com.torrinor.models.Share;
import com.torrinor.runners.CheckShareRunner;
import com.torrinor.runners.InviteShareRunner;
import com.torrinor.runners.UnInviteShareRunner;
import com.torrinor.tasks.Task;
import com.torrinor.util.FileUtil;
import com.torrinor.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own loader callbacks, as the click listener for the add button, as the
 * checked-change listener for member rows and as the listener for the invite dialog. The static
 * nested listener classes hold a reference back to it and reach into its package-private fields.
 */
public class ShareDetailFragment extends SherlockDialogFragment implements
        LoaderCallbacks<Share>, OnClickListener,
        OnCheckedChangeListener, ConfirmationDialog.ConfirmationListener {

    private String mPath;
    EditText mAddEmailEditText;
    Button mAddEmailButton;
    private ListView mListMembers;
    ShareMembersAdapter mMemberAdapter;
    /**
     * Holds the open ActionMode or null; it is typed as Object and cast at each use, and the
     * action mode's destroy callback resets it to null.
     */
    Object mActionMode;
    ViewSwitcher mMembersSwitcher;
    private Button mDoneButton;
    private ConfirmationDialog mConfirmationDialog;

    /**
     * Builds an instance whose arguments carry the share path under the "path" key, which
     * onCreateView and onCreateLoader both read back.
     */
    public static ShareDetailFragment create(String path) {
        ShareDetailFragment f = new ShareDetailFragment();

        Bundle args = new Bundle();
        f.setArguments(args);
        args.putString("path", path);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the member list and the email field, then reads the path from the arguments. The
     * path must be read before choosing a shell, because createDialogView and setupFragmentView
     * both title themselves with the file name taken from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.members, container, false);

        mListMembers = (ListView) v.findViewById(R.id.list);
        mAddEmailButton = (Button) v.findViewById(R.id.share_add_email_button);
        mAddEmailEditText = (EditText) v.findViewById(R.id.share_add_email);
        mMembersSwitcher = (ViewSwitcher) v.findViewById(R.id.members_switcher);

        Bundle bundle = getArguments();
        mPath = bundle.getString("path");

        return getShowsDialog() ? createDialogView(inflater, container, v) : setupFragmentView(v);
    }

    /**
     * Wraps the member view in a generic dialog layout and hides its checkbox, message and cancel
     * button, so only the title, the member view and a Done button remain. In the non-dialog form
     * mDoneButton stays null, which onResume and onPause check for.
     */
    private View createDialogView(LayoutInflater inflater, ViewGroup container, View v) {
        View alertLayout = inflater.inflate(R.layout.dynamic_dialog, container, false);
        mDoneButton = (Button) alertLayout.findViewById(R.id.dynamic_dialog_confirm_btn);

        alertLayout.findViewById(R.id.dynamic_dialog_checkbox).setVisibility(View.GONE);
        alertLayout.findViewById(R.id.dynamic_dialog_message).setVisibility(View.GONE);
        alertLayout.findViewById(R.id.dynamic_dialog_cancel_btn).setVisibility(View.GONE);
        mDoneButton.setText("Done");

        TextView title = (TextView) alertLayout.findViewById(R.id.dynamic_dialog_title);
        title.setText(FileUtil.GetFileFromPath(mPath));
        FrameLayout contentFrame = (FrameLayout) alertLayout.findViewById(R.id.dynamic_dialog_info_frame);
        contentFrame.addView(v);

        return alertLayout;
    }

    /**
     * Used when the fragment is embedded rather than shown as a dialog: the action bar gets the
     * file name as its title and an up affordance.
     */
    private View setupFragmentView(View v) {
        ActionBar ab = getSherlockActivity().getSupportActionBar();
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        ab.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        ab.setTitle(FileUtil.GetFileFromPath(mPath));
        ab.setDisplayHomeAsUpEnabled(true);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        UIController.installFragment(this);

        mMemberAdapter = new ShareMembersAdapter(getActivity(), true);
        mListMembers.setAdapter(mMemberAdapter);
        // Child 1 of the switcher is shown until the first load finishes, when onLoadFinished
        // switches to child 0.
        mMembersSwitcher.setDisplayedChild(1);

        // Loader id 0 is also used by destroyLoader and restartLoader. The arguments bundle is
        // passed so onCreateLoader can read the path.
        getLoaderManager().initLoader(0, getArguments(), this);

        // After recreation the checked rows are restored and the action mode is reopened if any
        // row is still checked, since mActionMode starts out null in the new instance.
        if (savedInstanceState != null) {
            ArrayList<Integer> list = savedInstanceState.getIntegerArrayList("checked_members");
            if (list != null) {
                mMemberAdapter.restoreCheckedItemsState(list);
                showOrUpdateCAB();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached here and detached in onPause, so clicks, check changes and dialog
        // results only reach the fragment while it is resumed.
        mMemberAdapter.setOnCheckedChangeListener(this);

        mAddEmailButton.setOnClickListener(this);
        // The add button stays disabled until the share check below succeeds and
        // ShareCheckSuccessListener enables it; every resume disables it again and reruns the
        // check.
        mAddEmailButton.setEnabled(false);

        if (mDoneButton != null) {
            mDoneButton.setOnClickListener(new DoneClickListener(this));
        }
 
        // A confirmation dialog left open across recreation is found again by its tag and given
        // this instance as its listener, so confirming still reaches onConfirm.
        mConfirmationDialog = (ConfirmationDialog) getActivity().getFragmentManager().findFragmentByTag("confirm_invite_dialog");
        if (mConfirmationDialog != null) {
            mConfirmationDialog.setConfirmationListener(this);
        }
        
        Task ct = new Task(
                getActivity(),
                new CheckShareRunner(getActivity(), mPath),
                new ShareCheckSuccessListener(this),
                new ShareCheckErrorListener(this)
        );
        ct.execute();
    }

    @Override
    public void onPause() {
        mMemberAdapter.setOnCheckedChangeListener(null);
        mAddEmailButton.setOnClickListener(null);

        if (mDoneButton != null) {
            mDoneButton.setOnClickListener(null);
        }
        
        if (mConfirmationDialog != null) {
            mConfirmationDialog.setConfirmationListener(null);
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        mConfirmationDialog = null;
        // Loader 0 is destroyed together with the fragment, so its callbacks stop reaching this
        // instance.
        getLoaderManager().destroyLoader(0);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UIController.uninstallFragment(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onActivityCreated.
        outState.putIntegerArrayList("checked_members", mMemberAdapter.saveCheckedItemsState());
    }

    @Override
    public Loader<Share> onCreateLoader(int id, Bundle args) {
        // Each new loader makes the switcher visible again, undoing the GONE set by an earlier
        // failed load.
        mMembersSwitcher.setVisibility(View.VISIBLE);
        return new ShareDetailFragment.MemberLoader(getActivity(), args.getString("path"));
    }

    @Override
    public void onLoadFinished(Loader<Share> loader, Share s) {
        // A null share means the load failed, because loadInBackground returns null on any
        // exception; in that case the list area is hidden.
        if (s != null) {
            mMembersSwitcher.setVisibility(View.VISIBLE);
            boolean isOwner = s != null ? PreferenceHelper.getUserId() == s.getCreator() : false;
            // Copies the members so pending invitees can be appended without touching the share's
            // own list. For example, two members and one pending invite give three rows, with the
            // last one flagged pending.
            ArrayList<Member2> members = new ArrayList<Member2>(s.getMembers());
            // pending invitees are listed as members marked pending
            for (PendingInvite invite : s.getPendingInvites()) {
                Member2 m = invite.getRecipient();
                m.setPending(true);
                members.add(m);
            }
            // isOwner is true only when the stored user id equals the share's creator; it is
            // passed to the adapter along with the rows.
            mMemberAdapter.setData(members, isOwner);
        } else {
            mMembersSwitcher.setVisibility(View.GONE);
        }
        mMembersSwitcher.setDisplayedChild(0);
    }

    @Override
    public void onLoaderReset(Loader<Share> loader) {
        // Drops the rows when the loader is reset, for example through destroyLoader in onDestroy.
        mMemberAdapter.setData(null, false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        showOrUpdateCAB();
    }

    /**
     * Finishing the mode triggers ShareActionModeCallback.onDestroyActionMode, which clears
     * mActionMode and the checked rows.
     */
    final void finishCAB() {
        if (mActionMode != null) {
            ((ActionMode)mActionMode).finish();
        }
    }

    /**
     * Keeps the action mode in step with the checks. With nothing checked the mode is closed, with
     * a mode already open it is invalidated so onPrepareActionMode rewrites the "N selected"
     * title, and otherwise a new mode is started.
     */
    private void showOrUpdateCAB() {
        if (!mMemberAdapter.hasChecked()) {
            finishCAB();
        } else if (mActionMode != null) {
            ((ActionMode)mActionMode).invalidate();
        } else {
            mActionMode = getSherlockActivity()
                    .startActionMode(
                            new ShareActionModeCallback(this));
        }
    }

    /**
     * Handles both the Remove action and the add button. It returns true for either id and false
     * for any other, so the action mode leaves unknown items unhandled.
     */
    final boolean doAction(int id) {
        boolean ret = false;
        if (id == R.id.member_action_remove) {
            // The checked members are read before the mode is finished further down, since
            // finishing clears the checks.
            List<Member2> members = mMemberAdapter.getChecked();
            ArrayList<String> tempArrayList = new ArrayList<String>(members.size());
            for (Member2 m : members) {
                tempArrayList.add(m.getEmail());
            }

            Task rt = new Task(
                    getActivity(),
                    new UnInviteShareRunner(getActivity(), mPath, "", tempArrayList),
                    new UninviteSuccessListener(this),
                    new UninviteErrorListener(this)
            );
            rt.execute();

            ((ActionMode)mActionMode).finish();

            ret = true;
        } else if (id == R.id.share_add_email_button) {
            final String email = mAddEmailEditText.getText().toString();
            // Only a loose shape check: the text must be non-empty and contain both a dot and an
            // at sign, so "a@b" is rejected while "a.b@c" passes.
            if (!TextUtils.isEmpty(email) && email.contains(".") && email.contains("@")) {
                mConfirmationDialog = ConfirmationDialog.create(
                        "Invite to Share",
                        "Would you like to invite the user \"" + email + "\" to this share?"
                );
                mConfirmationDialog.setConfirmationListener(this);
                // The tag is the one onResume looks up to reattach the listener after recreation.
                mConfirmationDialog.show(getActivity().getFragmentManager(), "confirm_invite_dialog");
            } else {
                Toast.makeText(getActivity(), "Please enter a valid email address", Toast.LENGTH_SHORT).show();
            }

            // The click counts as handled whether the address was accepted or rejected.
            ret = true;
        }

        return ret;
    }

    @Override
    public void onClick(View v) {
        doAction(v.getId());
    }

    @Override
    public boolean onCancel() {
        return false;
    }

    /**
     * Dismisses the dialog, then invites whatever address the field holds now. InviteErrorListener
     * gets the same address, so a failure toast names it.
     */
    @Override
    public boolean onConfirm() {
        mConfirmationDialog.dismiss();

        String email = mAddEmailEditText.getText().toString();
        ArrayList<String> tempArrayList = new ArrayList<String>(1);
        tempArrayList.add(email);

        final InviteShareRunner runner = new InviteShareRunner(
                getActivity(),
                mPath,
                "",
                tempArrayList
        );

        Task rt = new Task(
                getActivity(),
                runner,
                new InviteSuccessListener(this),
                new InviteErrorListener(this, email)
        );
        rt.execute();

        return true;
    }

    /**
     * Fetches the share for one path off the main thread through its own CloudApi. Any exception
     * is printed and becomes a null result, which onLoadFinished treats as a failure.
     */
    public static class MemberLoader extends AsyncTaskLoader<Share> {

        private String mPath;
        private CloudApi mApi;

        public MemberLoader(Context context, String path) {
            super(context);
            mPath = path;
            mApi = new CloudApi();
        }

        /**
         * Calling onContentChanged while started forces a new load, so each start fetches afresh
         * instead of redelivering an earlier share.
         */
        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            onContentChanged();
        }

        @Override
        protected void onStopLoading() {
            super.onStopLoading();
        }

        @Override
        public Share loadInBackground() {
            Share share = null;
            try {
                share = mApi.getShare(mPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return share;
        }
    }

    /**
     * Closes the share's member dialog.
     */
    static class DoneClickListener implements View.OnClickListener {
        private final ShareDetailFragment mFragment;

        DoneClickListener(ShareDetailFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onClick(View v) {
            mFragment.dismiss();
        }
    }

    /**
     * Lets the user invite someone once the share has been looked up.
     */
    static class ShareCheckSuccessListener implements Task.TaskListener {
        private final ShareDetailFragment mFragment;

        ShareCheckSuccessListener(ShareDetailFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskSuccess(Task.TaskRunner runner) {
            // This is the only place that enables the add button; onTaskFail leaves it disabled.
            mFragment.mAddEmailButton.setEnabled(true);
        }

        @Override
        public void onTaskFail() {
        }
    }

    /**
     * Shows why a share task failed, after the given words.
     */
    static class ShareTaskErrorListener implements Task.TaskErrorListener {
        private final ShareDetailFragment mFragment;
        private final String mWhat;

        ShareTaskErrorListener(ShareDetailFragment fragment, String what) {
            mFragment = fragment;
            mWhat = what;
        }

        @Override
        public void onTaskError(Task.TaskRunner runner, String message) {
            // Skips the toast once the fragment is detached and has no context to show it in. The
            // text reads, for example, "Could not remove the members: " followed by the task's
            // message.
            if (mFragment.getActivity() != null)
                Toast.makeText(mFragment.getActivity(), mWhat + ": " + message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tells the user that the share could not be looked up.
     */
    static class ShareCheckErrorListener extends ShareTaskErrorListener {
        ShareCheckErrorListener(ShareDetailFragment fragment) {
            super(fragment, "Could not load the share");
        }
    }

    /**
     * Tells the user that the members could not be removed.
     */
    static class UninviteErrorListener extends ShareTaskErrorListener {
        UninviteErrorListener(ShareDetailFragment fragment) {
            super(fragment, "Could not remove the members");
        }
    }

    /**
     * Tells the user that the address could not be invited.
     */
    static class InviteErrorListener extends ShareTaskErrorListener {
        InviteErrorListener(ShareDetailFragment fragment, String email) {
            super(fragment, "Could not invite " + email);
        }
    }

    /**
     * Loads the share's members again once they have changed.
     */
    static class MembersChangedListener implements Task.TaskListener {
        final ShareDetailFragment mFragment;

        MembersChangedListener(ShareDetailFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskSuccess(Task.TaskRunner runner) {
            // Reloads through restartLoader with the same id and arguments so the new share
            // replaces the list; this is skipped if the fragment is detached.
            if (mFragment.getActivity() != null)
                mFragment.getLoaderManager().restartLoader(0, mFragment.getArguments(), mFragment);
        }

        @Override
        public void onTaskFail() {
        }
    }

    /**
     * Lists the members again once some have been removed.
     */
    static class UninviteSuccessListener extends MembersChangedListener {
        UninviteSuccessListener(ShareDetailFragment fragment) {
            super(fragment);
        }
    }

    /**
     * Clears the address field and lists the members again once someone has been invited.
     */
    static class InviteSuccessListener extends MembersChangedListener {
        InviteSuccessListener(ShareDetailFragment fragment) {
            super(fragment);
        }

        @Override
        public void onTaskSuccess(Task.TaskRunner runner) {
            // Empties the address field first, then the inherited reload runs.
            mFragment.mAddEmailEditText.setText("");
            super.onTaskSuccess(runner);
        }
    }

    /**
     * The action bar shown while members are checked: it removes them.
     */
    static class ShareActionModeCallback implements ActionMode.Callback {
        private final ShareDetailFragment mFragment;

        ShareActionModeCallback(ShareDetailFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.add(Menu.NONE, R.id.member_action_remove, Menu.NONE, "Remove");
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Rewritten on every invalidate from showOrUpdateCAB, for example "3 selected".
            mode.setTitle(mFragment.mMemberAdapter.getCheckedCount() + " selected");
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return mFragment.doAction(item.getItemId());
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Nulling the field lets the next check start a fresh mode. Clearing the checks
            // empties the selection whether the mode ended through Remove or was closed by the
            // user.
            mFragment.mActionMode = null;
            mFragment.mMemberAdapter.clearChecked();
        }
    }
}
