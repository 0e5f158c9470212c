/*
 * Shows the user's shares on a three-page pager (joined, not joined, invites) filled from one
 * loader with id 0, and runs share actions picked from a per-item context menu. A tap on a list
 * item opens that menu. onCreateContextMenu stores the tapped view in the menu info so that
 * onContextItemSelected can read its page tag and position and look up the Share in the pager
 * adapter. Actions run as Tasks whose listeners show a spinner on the refresh menu item, reload
 * the loader on success, and open confirmation or retry dialogs on error. The ViewAnimator shows
 * the lists as child 0, child 1 until the first result arrives, and child 2 on a load error.
 */
package com.torrinor.fragments;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.torrinor.R;
import com.torrinor.adapters.ManageSharesPagerAdapter;
import com.torrinor.controllers.UIController;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.ConfirmationDialog.ConfirmationListener;
import com.torrinor.loaders.ManageSharesLoader;
import com.torrinor.models.Invite2;
import com.torrinor.models.Share;
import com.torrinor.runners.ConfirmShareRunner;
import com.torrinor.runners.RejoinShareRunner;
import com.torrinor.runners.RemoveShareRunner;
import com.torrinor.tasks.Task;
import com.torrinor.tasks.Task.TaskErrorListener;
import com.torrinor.tasks.Task.TaskListener;
import com.torrinor.tasks.Task.TaskRunner;
import com.torrinor.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Manage Shares
 *
 */
public class ManageSharesFragment extends SherlockFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Argument key; when true, the pager opens on the invites page, index 2.
     */
    public static final String OPEN_INVITES = "com.torrinor.fragments.ManageSharesFragment.OPEN_INVITES";

    private ViewPager 			mViewPager;
    private Button				mRetryButton;
    ViewAnimator 				mViewSwitcher;
	MenuItem 					mRefreshMenuItem;

	/**
	 * Built in onActivityCreated and used to map a page index and position to a Share; it must
	 * exist before onResume registers this fragment as its item click listener.
	 */
	ManageSharesPagerAdapter 	mPagerAdapter;

	/**
	 * May stay null, in which case the manage-share menu action does nothing.
	 */
	private ManageSharesFragment.Callback 			mCallback;

	public static ManageSharesFragment create(boolean openPendingInvitesFirst)
	{
		ManageSharesFragment fragment = new ManageSharesFragment();
		Bundle b = new Bundle();
		// Kept in the arguments bundle, so the flag is still there when the framework recreates
		// the fragment.
		b.putBoolean(OPEN_INVITES, openPendingInvitesFirst);
		fragment.setArguments(b);

		return fragment;
	}

	public void setCallback(ManageSharesFragment.Callback c)
	{
		mCallback = c;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		android.util.Log.w("ManageSharesFragment", "onCreate()");
		super.onCreate(savedInstanceState);
		// Without this onCreateOptionsMenu never runs and mRefreshMenuItem is never set, yet the
		// loader callbacks and task listeners call setActionView on it.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		android.util.Log.w("ManageSharesFragment", "onCreateView()");
		View v = inflater.inflate(R.layout.fragment_manage_shares, container, false);
		mViewPager = (ViewPager) v.findViewById(R.id.shares_pager);
		mViewSwitcher = (ViewAnimator) v.findViewById(R.id.view_switcher);
		mRetryButton = (Button) v.findViewById(R.id.shares_top_level_error_retry_button);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Paired with uninstallFragment in onDestroyView.
		UIController.installFragment(this);

		mPagerAdapter = new ManageSharesPagerAdapter(this, getActivity().getResources().getStringArray(R.array.manage_shares_tab_titles));
		mViewPager.setAdapter(mPagerAdapter);

		// open the invites tab
		if (getArguments().containsKey(OPEN_INVITES) && getArguments().getBoolean(OPEN_INVITES))
		{
			// Index 2 is the invites page, the same index that onCreateContextMenu reads as fragID
			// 2.
			mViewPager.setCurrentItem(2);
		}

		// Child 1 stays visible until onLoadFinished switches to child 0 for data or child 2 for
		// an error.
		mViewSwitcher.setDisplayedChild(1);
		// initLoader reuses an existing loader with id 0 after recreation; reload() relies on a
		// loader under this id.
		getLoaderManager().initLoader(0, null, mLoaderCallbacks);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Ensure that we recieve all future click events
		mPagerAdapter.setOnItemClickListener(this);

		// Ensure that tapping retry causes a reload
		mRetryButton.setOnClickListener(this);

		// opened from a notification: jump to the invites tab
		if (getActivity().getIntent().hasExtra("fromNotify"))
			mViewPager.setCurrentItem(2, false);

		getSherlockActivity().getSupportActionBar().setTitle("Sharing");
	}

	@Override
	public void onPause()
	{
		// ensure we dont leak this class
		mPagerAdapter.setOnItemClickListener(null);
		mRetryButton.setOnClickListener(null);

		super.onPause();
	}

	@Override
	public void onDestroyView()
	{
	    super.onDestroyView();
	    UIController.uninstallFragment(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		android.util.Log.w("ManageSharesFragment", "onCreateOptionsMenu()");
		inflater.inflate(R.menu.fragment_manage_shares, menu);
		// Kept so that load and task callbacks can toggle the spinner; it is set only once the
		// options menu has been created.
		mRefreshMenuItem = menu.findItem(R.id.menu_refresh);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		switch (item.getItemId())
		{
			case R.id.menu_refresh:
				// Passing true shows the spinner until onLoadFinished clears it.
				reload(true);
				break;

			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}

	// listens for the try again buton
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.shares_top_level_error_retry_button)
			reload(true);
	}

	// listens for clicks on shares
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A tap opens the item's context menu, so onCreateContextMenu builds it.
		view.showContextMenu();
	}

	// context menu for a share
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo)
	{
		android.view.MenuInflater i = new android.view.MenuInflater(getActivity());
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		// Each list view carries its pager page index as an Integer tag: 0 for joined, 1 for not
		// joined, 2 for invites.
		int fragID = (Integer)v.getTag();
		// Whether the current user created the share picks between the two joined-share menus.
		boolean creator = mPagerAdapter.getShareFromPosition(fragID, info.position).getCreator() == PreferenceHelper.getUserId();

		// Saved so that onContextItemSelected gets the same view back and can read its page tag.
		info.targetView = v;

		if (fragID == 0) // owned/joined
		{
			if (creator)
				i.inflate(R.menu.manageshares_context_joined_creator, menu);
			else
				i.inflate(R.menu.manageshares_context_joined, menu);
		}


		else if (fragID == 1) // not joined
			i.inflate(R.menu.manageshares_context_not_joined, menu);
		else if (fragID == 2) // invites
			i.inflate(R.menu.manageshares_context_invites, menu);
	}

	// event for clicking on context menu
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// This is the view stored in onCreateContextMenu, so its tag gives the page index.
		View view = info.targetView;
		int fragID = (Integer)view.getTag();
		int position = info.position;

		Share share = mPagerAdapter.getShareFromPosition(fragID, position);
		doAction(item.getItemId(), share);

		// The event is always reported as consumed, even when doAction matches no case.
		return true;
	}

	// handles the selected context menu action for a share
	private void doAction(int itemId, final Share share)
	{
		// Ids that match no case are ignored.
		switch (itemId)
		{
			case R.id.manageshares_context_leave_share:
				// leaveAndClear is true and manual is false, so the runner gets a list holding the
				// current user's login.
				leaveShare(share, true, false, false);
				break;

			case R.id.manageshares_context_leave_share_clear:
				leaveShare(share, true, false, true); // Leave share and all data
				break;

			case R.id.manageshares_context_leave_menu_options:
				// "Yes" leaves but keeps the data; "No" does nothing.
				ConfirmationDialog dialog = ConfirmationDialog.create("Leave Share", "Would you like to keep a copy of the share?", "Yes", "No");
				dialog.setConfirmationListener(new ConfirmationDialog.ConfirmationListener()
				{
					// Leave share and keep the data.
					@Override
					public void onConfirmed()
					{
						// manual is true, so the runner gets a null user list, and leaveAndClear
						// is false.
						leaveShare(share, false, false, true);
					}

					@Override
					public void onCanceled()
					{}
				});

				dialog.show(getActivity().getFragmentManager(), "leave_share_confirm_dialog");
				break;

			case R.id.manageshares_context_join_share:
				RejoinShareRunner j = new RejoinShareRunner(getActivity(), share.getShareId());
				// On success the adapter is told directly through onJoined, with no reload; errors
				// go to a BaseTaskListener with deny false.
				new Task(getActivity(), j, new JoinShareTaskListener(share), new BaseTaskListener()).execute();
				break;

			case R.id.manageshares_context_manage_share:
				if (mCallback != null)
					mCallback.onShareManageRequested(share);
				break;

			case R.id.manageshares_context_confirm_invite:
			case R.id.manageshares_context_deny_invite:
				// Invite entries must be ShareInviteAdapter wrappers that carry an Invite2; any
				// other Share throws.
				if ( !(share instanceof ShareInviteAdapter) )
					throw new IllegalArgumentException("Share object should be of type ShareInviteAdapter");
				Invite2 Invite2 = ((ShareInviteAdapter) share).getInvite();
				// True for the confirm item and false for deny; the same flag goes to the runner
				// and to the error listener's deny field.
				boolean jinda = itemId == R.id.manageshares_context_confirm_invite;

				ConfirmShareRunner runner = new ConfirmShareRunner(getActivity(), Invite2, jinda);

				new Task(getActivity(), runner, new ConfirmInviteTaskListener(), new BaseTaskListener(jinda)).execute();
				break;
		}
	}

	private LoaderManager.LoaderCallbacks<ManageSharesFragment.ShareResult> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<ManageSharesFragment.ShareResult>()
	{
		@Override
		public android.support.v4.content.Loader<ManageSharesFragment.ShareResult> onCreateLoader(int id, Bundle args)
		{
			return new ManageSharesLoader(getActivity());
		}

		@Override
		public void onLoadFinished(android.support.v4.content.Loader<ManageSharesFragment.ShareResult> loader, ManageSharesFragment.ShareResult result)
		{
			// Clears any spinner left by reload(true) or a task.
			if (mRefreshMenuItem != null)
				mRefreshMenuItem.setActionView(null);

			if (result.errorMessage == null)
			{
				// A successful result replaces the lists of all three pages at once.
				mPagerAdapter.swapAdapters(result);
				mViewSwitcher.setDisplayedChild(0);
			}
			else
			{
				Toast.makeText(getActivity(), result.errorMessage, Toast.LENGTH_LONG).show();
				mViewSwitcher.setDisplayedChild(2);
			}
		}

		@Override
		public void onLoaderReset(android.support.v4.content.Loader<ManageSharesFragment.ShareResult> loader)
		{
			// Passing null empties the pages when the loader is reset.
			mPagerAdapter.swapAdapters(null);
		}
	};

	// tasks

	final void reload(boolean showRefreshing)
	{
		// Needs loader 0 to exist, as created in onActivityCreated; forceLoad reloads even if data
		// is already cached.
		getLoaderManager().getLoader(0).forceLoad();
		if (showRefreshing)
			mRefreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
	}

	/**
	 * With manual false, users becomes a one-item list holding the current login; with manual
	 * true, null is passed as the user list.
	 */
	final void leaveShare(Share Share, boolean leaveAndClear, boolean useHintForClear, boolean manual)
	{
		ArrayList<String> users = null;

		if (!manual) // Is removing myself from share (otherwise removing an arbitrary user)
		{
			users = new ArrayList<String>(1);
			users.add(PreferenceHelper.GetUserLogin());
		}

		RemoveShareRunner runner = new RemoveShareRunner(getActivity(), Share.getShareId(), users, leaveAndClear, useHintForClear);
		// Success reloads the list; errors go to LeaveShareErrorListener, which offers to repeat
		// the leave.
		new Task(getActivity(), runner, new LeaveShareTaskListener(), new LeaveShareErrorListener(manual, Share)).execute();
	}

	// Task listeners

	final class JoinShareTaskListener implements Task.TaskListener
	{
		/**
		 * The share passed to the adapter once the join succeeds.
		 */
		final Share mShare;
		JoinShareTaskListener(Share generic) {mShare = generic;}

		@Override
		public void onTaskStart() {}

		@Override
		public void onTaskFail() {}

		@Override
		public void onTaskSuccess(Task.TaskRunner runner)
		{
			mPagerAdapter.onJoined(mShare);
		}
	}

	final class LeaveShareTaskListener implements Task.TaskListener
	{
		@Override
		public void onTaskStart()
		{
			// Shows a spinner for as long as the leave task runs.
			mRefreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}

		@Override
		public void onTaskFail()
		{
			mRefreshMenuItem.setActionView(null);
		}

		@Override
		public void onTaskSuccess(Task.TaskRunner runner)
		{
			mRefreshMenuItem.setActionView(null);
			// Reloads without the spinner, which was just cleared.
			reload(false);
		}
	}

	/**
	 * Shown when a leave fails; it asks whether to leave or remove the user anyway.
	 */
	final class LeaveShareErrorListener implements Task.TaskErrorListener
	{
		final boolean mManual;
		final Share Share;

		LeaveShareErrorListener(boolean manual, Share Share)
		{
			this.mManual = manual;
			this.Share = Share;
		}

		@Override
		public void onTaskError(Task.TaskRunner runner, String errorMessage)
		{
			// The title and question depend on mManual; the task's error text comes first,
			// followed by a blank line.
			ConfirmationDialog dialog = ConfirmationDialog.create(mManual ? "Remove User" : "Stay on Share",
					errorMessage + "\n \n" + (!mManual? "Do you want to leave the share anyways?" : "Do wish to remove this user from the share anyways?"),
					"Yes",
					"No");
			dialog.setConfirmationListener(new ConfirmationDialog.ConfirmationListener() {
				@Override
				public void onConfirmed()
				{
					// The retry always uses leaveAndClear true and inverts manual: a first call
					// with manual true retries with the user's login in the list, and the reverse.
					leaveShare(Share, true, false, !mManual);
				}

				@Override
				public void onCanceled()
				{}
			});

			dialog.show(getActivity().getFragmentManager(), "leave_share_confirm_dialog");
		}
	}

	/**
	 * Same spinner handling as LeaveShareTaskListener; success reloads the list.
	 */
	final class ConfirmInviteTaskListener implements Task.TaskListener
	{
		@Override
		public void onTaskStart()
		{
			mRefreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}

		@Override
		public void onTaskFail()
		{
			mRefreshMenuItem.setActionView(null);
		}

		@Override
		public void onTaskSuccess(Task.TaskRunner runner)
		{
			mRefreshMenuItem.setActionView(null);
			reload(false);
		}
	}

	/**
	 * Error listener for the join, invite response and retry tasks; it shows a dialog for the
	 * runner's type and offers to run the same runner again.
	 */
	final class BaseTaskListener implements Task.TaskErrorListener
	{
		/**
		 * Only changes the text for ConfirmShareRunner errors: true gives the denying message,
		 * false the joining one.
		 */
		boolean deny;
		BaseTaskListener() {deny = false;}
		BaseTaskListener(boolean denyShare) {deny = denyShare;}

		@Override
		public void onTaskError(Task.TaskRunner runner, String message)
		{
			String title;

			// The title and message are chosen from the runner's runtime type, with a generic
			// title as the fallback.
			if (runner instanceof ConfirmShareRunner)
			{
				title = "Error Responding to Invite";
				if (deny)
					message = "There was an error denying the share. \n(" + message + ")";
				else
					message = "There was an error joining the share.\n(" + message + ")";
			}
			else if (runner instanceof RemoveShareRunner)
				title = "Error Leaving Share";
			else
				title = "Error Performing Operation";

			ConfirmationDialog dialog = ConfirmationDialog.create(title, message, "Try Again", "Cancel");
			// A final copy so the dialog listener can run the same runner again.
			final Task.TaskRunner r = runner;

			dialog.setConfirmationListener(new ConfirmationDialog.ConfirmationListener()
			{

				@Override
				public void onConfirmed()
				{
					// The retry reuses the runner with ConfirmInviteTaskListener (spinner, then
					// reload on success) and a default BaseTaskListener, so a second failure opens
					// this dialog again with deny false.
					new Task(getActivity(), r, new ConfirmInviteTaskListener(), new BaseTaskListener()).execute();
				}

				@Override
				public void onCanceled()
				{}
			});
			dialog.show(getActivity().getFragmentManager(), "error_dialog");
		}
	}

    /*
     * Receives the Share whose manage action was picked from the shares context menu.
     */

    public interface Callback
    	{
    		public void onShareManageRequested(Share share);
    	}

    /*
     * Holds one load result for the shares screen: either three share lists, with joined and
     * not-joined sorted by name, or an error message with every list null. onLoadFinished tells the
     * two apart by checking whether errorMessage is null. joined must be non-null, since it is sorted
     * without a check.
     */

    public static class ShareResult
    	{
    		public ArrayList<Share> 	joined;
    		public ArrayList<Share>	invited;
    		public ArrayList<Share> 	notJoined;
    		public String			errorMessage;

    		public ShareResult(ArrayList<Share> joined2, ArrayList<Share> notJoined2, ArrayList<Share> invited2)
    		{
    			this.joined = 		joined2;
    			Collections.sort(joined, new SortByName());

    			this.notJoined =		notJoined2;
    			if (notJoined != null)
    				Collections.sort(notJoined, new SortByName());

    			this.invited = 		invited2;
    		}

    		public ShareResult(String errString)
    		{
    			errorMessage = errString;
    		}
    	}
}
