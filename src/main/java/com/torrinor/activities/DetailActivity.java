/*
 * Hosts a stack of fragments in one container: it starts with a DetailsFragment built from the
 * File2 in the launching intent, then replaces it with a FileFragment or a new LinkFragment when
 * those fragments call back, pushing each replacement onto the back stack. The activity becomes
 * the details fragment's listener when that fragment attaches and stops being it on detach. It
 * reports itself to ActivityTracker as started on resume and stopped on pause.
 */
package com.torrinor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.cyroza.common.util.ActivityTracker;
import com.torrinor.R;
import com.torrinor.core.activity.BaseActivity;
import com.torrinor.fragments.FileFragment;
import com.torrinor.fragments.LinkFragment;
import com.torrinor.fragments.LinkFragmentListener;
import com.torrinor.fragments.details.DetailsFragment;
import com.torrinor.fragments.details.DetailsFragmentListener;
import com.torrinor.listeners.FragmentAttachListener;
import com.torrinor.models.File2;
import com.torrinor.models.LinkObject;

/**
 * Activity that holds the details fragment and the other fragments that present
 * detailed information about a file.
 */
public class DetailActivity extends BaseActivity implements FragmentAttachListener, DetailsFragmentListener, LinkFragmentListener {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		Intent intent = getIntent();
		// Only on first creation; after recreation the fragment manager restores the fragment
		// already in the container, so adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			final File2 file = intent.getParcelableExtra("com.torrinor.activities.DetailActivity.FILE");

			final DetailsFragment fragment = DetailsFragment.newInstance(file);
			getSupportFragmentManager().beginTransaction().
				replace(R.id.content_container, fragment).
				commit();
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returns true so the menu is shown, though nothing is inflated into it.
        return true;
    }

    @Override
	public boolean onOptionsItemSelected(final MenuItem item) {
    	boolean res;
    	switch (item.getItemId()){
    		case android.R.id.home:
    			finish();
    			res = true;
    			break;
    		default:
    			res = super.onOptionsItemSelected(item);
    	}
        return res;
    }

	@Override
	public final void onDetailsClosed() {
	}
	
	/**
	 * Register self as listener of an attached {@link DetailsFragment}
	 */
	@Override
	public final void onFragmentAttached(final Fragment fragment) {
		if (fragment instanceof DetailsFragment) {
			final DetailsFragment detailsFragment = (DetailsFragment) fragment;
			// The cast picks the setListener overload taking a DetailsFragmentListener.
			detailsFragment.setListener((DetailsFragmentListener) this);
		}
	}
	
	/**
	 * Unregister self as listener
	 */
	@Override
	public final void onFragmentDetached(final Fragment fragment) {
		if (fragment instanceof DetailsFragment) {
			final DetailsFragment detailFragment  = (DetailsFragment) fragment;
			detailFragment.setListener(null);
		}
	}
	
	@Override
	public final void showFile(final File2 file) {
		final FileFragment fragment = FileFragment.newInstance(file);

		// Added to the back stack so pressing back returns to the previous fragment.
		getSupportFragmentManager().
			beginTransaction().
			replace(R.id.content_container, fragment).
			addToBackStack(null).
			commit();
	}
	
	/**
	 * Replace the current {@link LinkFragment} with a new one for the path of the given link
	 * 
	 * @param link the selected {@link LinkObject}
	 */
	@Override
	public final void updateLinkFragment(final LinkObject link) {
		// Links of type 0 are ignored. Otherwise the container must currently hold a LinkFragment,
		// since the cast fails for any other fragment; the new fragment receives the current
		// fragment's path, the link's path and the same company id.
		if (link.getType() != 0) {
			final LinkFragment fragment = (LinkFragment) getSupportFragmentManager().findFragmentById(R.id.content_container);
			final String path = fragment.getPath();
			final LinkFragment res = LinkFragment.newInstance(
					path,
					link.getPath(),
					fragment.getCompanyId());
			
			getSupportFragmentManager().
				beginTransaction().
				replace(R.id.content_container, res).
				addToBackStack(null).
				commit();
		}
	}
	

	@Override
	public final String getScreenName() {
		return "DetailActivity";
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.getInstance().activityStarted(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.getInstance().activityStopped(this);
	}
}
