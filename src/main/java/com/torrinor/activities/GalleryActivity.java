/*
 * Pages through a list of BaseObject files passed in the launching intent, starting at a given
 * position, and shows the current file's name in a custom action bar view. Selecting a page
 * records its index and path; the path survives recreation through the saved state and is handed
 * back to the caller as the result whenever the activity finishes. While resumed, the activity
 * listens for page changes and for cloud delete broadcasts; a successful delete removes the file
 * from the adapter's list and finishes once the list is empty. Pages other than the current one
 * are reset each time scrolling comes to rest.
 */
package com.torrinor.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cyroza.common.util.ActivityTracker;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.adapters.GalleryPagerAdapter;
import com.torrinor.cloud.CloudActionListener;
import com.torrinor.cloud.CloudReceiver;
import com.torrinor.core.activity.BaseActivity;
import com.torrinor.fragments.GalleryPageFragment;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.models.BaseObject;
import com.torrinor.utils.CloudActions;

import java.util.ArrayList;

/**
 * Activity paging through a list of files, starting at a given position.
 */
public class GalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, CloudActionListener {

	/** Adapter handling the distribution of files to {@link ViewPager} */
	private GalleryPagerAdapter adapter;
	
	/** Pager showing the files of {@link #adapter} */
	private ViewPager viewPager;
	
	/** View displaying the name of the currently selected file */
	private TextView titleView;
	
	/** Start position of the {@link ViewPager} */
	private int startPosition = 0;
	
	/** Boolean indicating whether this is the first load that occurs after initial intent */
	private boolean firstLoad = true;
	
	/** Boolean indicating whether UI should be brought into fullscreen mode */
	private boolean fullscreen = false;

	/** The path of the item currently being displayed */
	private String selectedPath;
	
	/** The current position in the queue */
	private int currentPosition;

	/** Receiver for cloud updates */
	private final CloudReceiver cloudReceiver = new CloudReceiver(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery2);
		
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			final View v = View.inflate(this, R.layout.view_actionbar_details, null);
			titleView = (TextView) v.findViewById(R.id.title);
			v.findViewById(R.id.btn_details).setVisibility(View.GONE);
			
			actionBar.setDisplayOptions(23);
			actionBar.setCustomView(v);
		}
		
		// Adds the fullscreen window flag only for devices whose lowercased manufacturer string
		// matches the literal.
		if (Build.MANUFACTURER.toLowerCase().equals("amazon")){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		final Intent intent = getIntent();
		// Both extras are required; a missing one ends creation with an exception.
		if (intent.hasExtra("com.torrinor.activities.GalleryActivity.START_POSITION")
				&& intent.hasExtra("com.torrinor.activities.GalleryActivity.FILE_LIST")) {
			startPosition = intent.getIntExtra("com.torrinor.activities.GalleryActivity.START_POSITION", 0);

		} else {
			throw new IllegalStateException("Must supply files and start position to start gallery");
		}

		if (savedInstanceState != null) {
			firstLoad = savedInstanceState.getBoolean("com.torrinor.activities.GalleryActivity.FIRST_LOAD");
			selectedPath = savedInstanceState.getString("com.torrinor.activities.GalleryActivity.CURRENT_POSITION");
		}

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// Keeps two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);

		final ArrayList<BaseObject> files = intent.getParcelableArrayListExtra("com.torrinor.activities.GalleryActivity.FILE_LIST");
		adapter = new GalleryPagerAdapter(getSupportFragmentManager(), files);
		viewPager.setAdapter(adapter);

		// On first load the pager is moved to the start position without animation and
		// onPageSelected is called directly, since the page change listener is only attached in
		// onResume and would not see this selection. For example, with a start position of 3,
		// currentPosition becomes 3 and the title shows the name taken from the fourth file's
		// path.
		if (firstLoad) {
			viewPager.setCurrentItem(startPosition, false);
			onPageSelected(startPosition);
			firstLoad = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listener and receiver are registered here and removed in onPause, so page events and
		// delete broadcasts only reach the activity while it is resumed.
		viewPager.setOnPageChangeListener(this);
		
		final IntentFilter filter = new IntentFilter();
		filter.addAction(CloudActions.ACTION_CLOUD_DELETED);
		LocalBroadcastManager.getInstance(this).registerReceiver(this.cloudReceiver, filter);
		ActivityTracker.getInstance().activityStarted(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		viewPager.setOnPageChangeListener(null);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.cloudReceiver);
		ActivityTracker.getInstance().activityStopped(this);
	}

	@Override
	public void finish() {
		final Intent intent = new Intent();
		// Every finish, whether from the up button or after the last file is deleted, returns the
		// path of the displayed file to the caller with RESULT_OK.
		intent.putExtra("com.torrinor.intent.ui.extra.SELECTED_PATH", this.selectedPath);
		this.setResult(Activity.RESULT_OK, intent);
		super.finish();
	}
	
	@Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

	/**
	 * Cloud delete succeeded: show feedback, remove the deleted file and finish when no file is left
	 * 
	 * @param intent - {@link CloudActions#ACTION_CLOUD_DELETED}
	 */
	@Override
	public final void onCloudActionSucceeded(final Intent intent) {
		if(CloudActions.ACTION_CLOUD_DELETED.equals(intent.getAction())) {
			final ArrayList<String> paths = intent.getStringArrayListExtra("com.torrinor.intent.cloud.extra.PATHS");
			// Only the first path of the broadcast is handled.
			final String path = paths.get(0);
			
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.successfully_deleted) + path,
					Toast.LENGTH_SHORT).show();
			
			final ArrayList<BaseObject> data = adapter.files;
			// Searches from the end and removes at most one entry, the last one whose path
			// matches, then refreshes the pager; if no entry matches, the list stays as it is.
			for (int i = data.size() - 1; i >=0; i--) {
				if (path.equals(data.get(i).getPath())) {
					data.remove(i);
					adapter.notifyDataSetChanged();
					break;
				}
			}
			// An empty list leaves nothing to page through, so the activity finishes and returns
			// the last selected path.
			if (data.isEmpty()) {
				finish();
			}
		}
	}
	
	/**
	 * Cloud delete failed receiver
	 */
	@Override
	public final void onCloudActionFailed(final Intent intent) {
		if(CloudActions.ACTION_CLOUD_DELETED.equals(intent.getAction())) {
			final ArrayList<String> paths = intent.getStringArrayListExtra("com.torrinor.intent.cloud.extra.PATHS");
			
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.failed_delete) +  paths.get(0),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Set UI fullscreen mode in order to make most space for displaying content
	 */
	public final void toggleFullscreen() {
		if (fullscreen) {
			getSupportActionBar().show();
			
		} else {
			getSupportActionBar().hide();
		}
		// Receives the state before the toggle: false when entering fullscreen, true when leaving
		// it.
		ToastUtils.setFullscreen(viewPager, fullscreen);
		fullscreen = !fullscreen;
	}
	
	@Override
	public final void onCloudActionStarted(final Intent intent) {
		if (CloudActions.ACTION_CLOUD_DELETED.equals(intent.getAction())) {
			
		}
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("com.torrinor.activities.GalleryActivity.CURRENT_POSITION", selectedPath);
		// Stores true rather than the current flag, so after recreation onCreate again moves the
		// pager to the start position and calls onPageSelected.
		outState.putBoolean("com.torrinor.activities.GalleryActivity.FIRST_LOAD", true);
	}
	
	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		selectedPath = savedInstanceState.getString("com.torrinor.activities.GalleryActivity.CURRENT_POSITION");
		firstLoad = savedInstanceState.getBoolean("com.torrinor.activities.GalleryActivity.FIRST_LOAD");
	}
	
	@Override
	public final void onPageScrollStateChanged(final int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			final int size = adapter.getCount();
			// Resets every page other than the current one; indices for which getPage returns null
			// are skipped.
			for (int i = 0; i < size; i++) {
				final GalleryPageFragment frag = (GalleryPageFragment) adapter.getPage(i);
				if (frag != null) {
					if (i  != currentPosition) {
						frag.reset();
					}
				}
			}
		}
	}
	
	@Override
	public final void onPageScrolled(final int position, final float offset, final int offsetPixels) {
	}

	@Override
	public final void onPageSelected(final int position) {
		currentPosition = position;
		if(adapter != null) {
			final ArrayList<BaseObject> files = adapter.files;
			// With no list the path becomes null; the position must lie within the list, as get is
			// called on it directly.
			final BaseObject file = files != null ? files.get(currentPosition) : null;
			selectedPath = file != null ? file.getPath() : null;
		}
		titleView.setText(CloudObjChecks.getFileNameFromPath(selectedPath));
		supportInvalidateOptionsMenu();
	}
	

	@Override
	public final String getScreenName() {
		return "GalleryActivity2";
	}
}
