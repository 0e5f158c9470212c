/*
 * Shows local media in a checkable grid filled by a cursor loader with id 0, and uploads the
 * checked items. Adapter check callbacks drive a contextual action bar whose upload action works
 * in one of two ways. With no upload path, it hands the selected URIs to DataUploadActivity and
 * finishes. With a known path, it asks for confirmation and then uploads there and finishes. The
 * ViewAnimator shows the grid as child 0 and, when external storage is unreadable, child 1 with a
 * settings button; onResume tries the load again once storage becomes readable.
 */
package com.torrinor.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ViewAnimator;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.torrinor.R;
import com.torrinor.activities.DataUploadActivity;
import com.torrinor.adapters.AbsCheckableCursorAdapter;
import com.torrinor.adapters.MediaAdapter2;
import com.torrinor.cloud.CopyCloud;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.ConfirmationDialog.ConfirmationListener;
import com.torrinor.loaders.LocalMediaLoader;
import com.torrinor.util.FileUtil;

import java.util.ArrayList;

public class MediaBrowserFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor>, AbsCheckableCursorAdapter.Callback
{
    protected int            mType;

    private GridView         mGridView;
    private ViewAnimator     mViewAnimator;
    private Button           mSettingsButton;

    // State
    String 					mUploadPath;
    /**
     * Created in onActivityCreated and nulled in onDestroy; callbacks check for null because they
     * can arrive after that.
     */
    MediaAdapter2          mAdapter;
    /**
     * Non-null only while the action bar is shown; onDestroyActionMode clears it.
     */
    ActionMode               mActionMode;

    public static MediaBrowserFragment createWithPath(String path)
    {
	MediaBrowserFragment fragment = new MediaBrowserFragment();
	Bundle b = new Bundle();
	// Read back in onCreate; a null path selects the share-intent branch in upload().
	b.putString("upload_path", path);
	fragment.setArguments(b);

	return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	mUploadPath = getArguments().getString("upload_path");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
	View v = inflater.inflate(R.layout.fragment_media_gallery, container, false);

	mGridView = (GridView) v.findViewById(R.id.media_gridview);
	mViewAnimator = (ViewAnimator) v.findViewById(R.id.view_switcher);
	mSettingsButton = (Button) v.findViewById(R.id.upload_to_settings_button);

	return v;
    }

    @Override
    public void onResume()
    {
	super.onResume();
	mSettingsButton.setOnClickListener(new View.OnClickListener()
	{

	    @Override
	    public void onClick(View v)
	    {
		// Opens the wireless settings screen and closes this activity, so the user returns to a
		// fresh start.
		getSherlockActivity().startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		getSherlockActivity().finish();
	    }
	});

	// Child 1 means storage was unreadable when the fragment was set up, so the load is tried
	// again here.
	if (mViewAnimator.getDisplayedChild() == 1)
	{
	    if (FileUtil.isExternalStorageReadable())
	    {
		// Only creates the loader if none exists yet, then switches to the grid.
		if (getLoaderManager().getLoader(0) == null)
		{
		    getLoaderManager().initLoader(0, null, this);
		    mViewAnimator.setDisplayedChild(0);
		}
	    }
	}
    }

    @Override
    public void onPause()
    {
	mSettingsButton.setOnClickListener(null);
	super.onPause();
    }

    // callbacks

    private void showOrUpdateCAB(int count)
    {
	// For example, a count of 0 closes the bar, 3 with a bar already shown only refreshes it, and
	// 1 with no bar starts a new one.
	if (count == 0)
	    finishCAB();
	else if (mActionMode != null)
	    mActionMode.invalidate();
	else
	    mActionMode = getSherlockActivity().startActionMode(new ActionMode.Callback()
	    {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu)
		{
		    MenuInflater inflater = mode.getMenuInflater();
		    inflater.inflate(R.menu.actionmode_generic, menu);

		    return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu)
		{
		    // Returning false reports that the menu was not changed.
		    return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item)
		{
		    return doAction(item.getItemId());
		}

		@Override
		public void onDestroyActionMode(ActionMode mode)
		{
		    // However the bar is closed, every item is unchecked and mActionMode is cleared, so
		    // the next check starts a new bar.
		    if (mAdapter != null)
			mAdapter.clearChecked();
		    mActionMode = null;
		}
	    });
    }

    final void finishCAB()
    {
	// finish() leads to onDestroyActionMode, which does the clean-up.
	if (mActionMode != null)
	    mActionMode.finish();
    }

    final boolean doAction(int item)
    {
	boolean handled = true;
	switch (item)
	{
	case R.id.upload_destination:
	    upload();
	    break;
	default:
	    // Unknown items are reported as unhandled.
	    handled = false;
	    break;
	}

	return handled;
    }

    public void setUploadPath(String path)
    {
	mUploadPath = path;
    }

    /** Uploads the currently checked items from the main gallery view */
    private void upload()
    {
	if (mUploadPath == null) // Share intent; get user to select a path.
	{
	    Intent intent = new Intent(getSherlockActivity(), DataUploadActivity.class);
	    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
	    // The selected URIs go as EXTRA_STREAM so that the target activity can have the user pick
	    // a destination.
	    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mAdapter.getSelectedUris());
	    startActivity(intent);
	    getSherlockActivity().finish();
	}

	else // Upload path is known; confirm and upload
	{
	    final ArrayList<String> files = mAdapter.getCheckedItemsAsList();
	    // For example, 1 gives "1 file" and 3 gives "3 files"; a root path names the app title
	    // string instead of a folder.
	    int numSelect = files.size();

	    ConfirmationDialog dialog = ConfirmationDialog.create("Upload Files",
		    "Would you like to upload " + numSelect + " file" + (numSelect == 1 ? "" : "s") + " to "
			    + (FileUtil.isRoot(mUploadPath) ? getString(R.string.action_bar_title)
				    : ("folder \"" + FileUtil.GetFileFromPath(mUploadPath) + "\"")) + "?");
	    dialog.setConfirmationListener(new ConfirmationDialog.ConfirmationListener()
	    {

		@Override
		public void onConfirmed()
		{
		    // Starts the transfer and then closes the activity; cancelling leaves the selection
		    // unchanged.
		    new CopyCloud.Uploader(getActivity()).setPaths(files).setDestinationPath(mUploadPath).transfer();
		    getActivity().finish();
		}

		@Override
		public void onCanceled()
		{
		}
	    });

	    dialog.show(getActivity().getFragmentManager(), "upload_confirmation");
	}
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
	super.onSaveInstanceState(outState);
	// Saves the checked state so onActivityCreated can restore it and reopen the action bar.
	if (mAdapter != null)
	    mAdapter.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
	super.onActivityCreated(savedInstanceState);
	mAdapter = new MediaAdapter2(getSherlockActivity(), null, this);
	mGridView.setAdapter(mAdapter);
	if (savedInstanceState != null)
	{
	    mAdapter.onRestoreInstanceState(savedInstanceState);
	    // Reopens the action bar if items were checked before recreation.
	    showOrUpdateCAB(mAdapter.checkedCount());
	}
	if (FileUtil.isExternalStorageReadable())
	    // Create new loader
	    getLoaderManager().initLoader(0, null, this);
	else
	    mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void onDestroy()
    {
	// Detaching the adapter and its callback stops check events from arriving after destruction.
	mGridView.setAdapter(null);
	mAdapter.setCallback(null);
	mAdapter = null;
	mGridView = null;
	super.onDestroy();
    }

    @Override
    public void onCheckedCleared()
    {
	showOrUpdateCAB(0);
    }

    @Override
    public void onItemChecked(int checkCount)
    {
	showOrUpdateCAB(checkCount);
    }

    // LoaderCallbacks
    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
	// Loader that queries the local media
	return new LocalMediaLoader(getSherlockActivity());
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor cursor)
    {
	// Swap the new cursor in. (The framework will take care of closing the old cursor once we return.)
	if (mAdapter != null)
	    mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader)
    {
	// This is called when the last Cursor provided to onLoadFinished() above is about to be closed
	if (mAdapter != null)
	    mAdapter.swapCursor(null);
    }

    public void stopActivity()
    {
	// Unchecks every item in the grid if the adapter still exists.
	if (mAdapter != null)
	    mAdapter.clearChecked();
    }
}
