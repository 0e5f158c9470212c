/*
 * Hosts the upload screen: a media tab and a files tab, each showing a child fragment pointed at
 * one shared upload destination. The action bar carries a clickable destination title, a
 * select-all button and, on devices with a camera, a take-photo button. The destination is read in
 * onCreateView from saved state or arguments, falling back to the personal root. onActivityCreated
 * builds the action bar and tabs, onResume shows the saved tab, and onSaveInstanceState keeps the
 * tab, destination path and pending photo file. A captured photo is handed to WorkerService and
 * the activity finishes.
 */
package com.torrinor.browser;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.activities.UploadActivity;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.services.WorkerService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class UploadPagerFragment extends BaseFragment implements OnClickListener,
		OnKeyListener, OnTabChangeListener {

	/**
	 * These bundle keys serve both the arguments from newInstance and the saved instance state.
	 */
	static final String KEY_CURRENT_TAB = "com.torrinor.fragments.UploadPagerFragment.CURRENT_TAB";
	static final String KEY_DESTINATION = "com.torrinor.fragments.UploadPagerFragment.DESTINATION";
	static final String KEY_OUTPUT_FILE = "com.torrinor.fragments.UploadPagerFragment.OUTPUT_FILE";
	/**
	 * Request code for the camera capture intent, matched in onActivityResult.
	 */
	private static final int CAMERA_RESULT = 999;
	private FragmentManager fragmentManager;
	private UploadActivity uploadActivity;
	/**
	 * Temp file the camera writes to. It is kept in saved state so onActivityResult can still find
	 * it if the fragment is recreated during capture.
	 */
	private File outputFile;
	/**
	 * Child fragment of the shown tab; FolderPickedCallback, refreshCurrentFragment and onKey
	 * dispatch on its runtime type.
	 */
	Fragment currentFragment;
	private TabHost tabHost;
	/**
	 * Open destination chooser, or null. onKey routes keys to it while it is set, and
	 * FolderPickedCallback clears it after dismissing.
	 */
	FileChooserFragment folderPicker;
	private TextView titleView;

	/**
	 * Upload target, shared with FolderPickedCallback. Each tab and the upload intent get their
	 * own copy of it.
	 */
	CloudObj destination;
	/**
	 * 0 selects the media tab and 1 the files tab; onResume uses it to restore the selection.
	 */
	private int currentTab = 0;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @return A new instance of fragment UploadPagerFragment.
	 */
	public static UploadPagerFragment newInstance(String destination) {
		// Only the destination path goes into the arguments; onCreateView turns it into a
		// CloudObj.
		UploadPagerFragment fragment = new UploadPagerFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		args.putString(KEY_DESTINATION, destination);
		return fragment;
	}

	public UploadPagerFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_upload_pager, container,
				false);
		// The TabHost is looked up by the platform tabhost id, so setupTabs must call setup before
		// adding tabs.
		tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		tabHost.setBackgroundColor(getResources().getColor(
				R.color.dark_cobalt_bluish_gray));
		// Saved state takes precedence over the arguments, so a recreated fragment keeps a
		// destination picked in the chooser rather than the one it opened with.
		if (savedInstanceState != null) {
			String dest = savedInstanceState.getString(KEY_DESTINATION);
			// A backup path is redirected to the personal root, and a path that fails to load
			// falls back to that root as well.
			if (CloudObjChecks.isBackupPath(dest)) {
				destination = CloudObjChecks.loadRootObj(CopySwig.getFilePersonal()
						.AsNativePath());
			} else {
				destination = CloudObjChecks.loadRootObj(dest);
			}
			if (destination == null) {
				destination = CloudObjChecks.loadRootObj(CopySwig.getFilePersonal()
						.AsNativePath());
			}

			// A missing key gives 0, the media tab.
			currentTab = savedInstanceState.getInt(KEY_CURRENT_TAB);

			// Recovers the outputFile to upload after taking photo if the
			// activity is destroyed.
			String fname = savedInstanceState.getString(KEY_OUTPUT_FILE, "");
			// The empty-string default means no photo was pending; otherwise the temp file path is
			// restored for onActivityResult.
			if (!fname.equals("")) {
				outputFile = new File(fname);
			}
		} else {
			// First creation reads the path passed to newInstance and applies the same backup and
			// fallback rules.
			Bundle args = getArguments();
			String dest = args.getString(KEY_DESTINATION);
			if (CloudObjChecks.isBackupPath(dest)) {
				destination = CloudObjChecks.loadRootObj(CopySwig.getFilePersonal()
						.AsNativePath());
			} else {
				destination = CloudObjChecks.loadRootObj(dest);
			}
			if (destination == null) {
				destination = CloudObjChecks.loadRootObj(CopySwig.getFilePersonal()
						.AsNativePath());
			}
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		uploadActivity = (UploadActivity) getActivity();
		fragmentManager = getFragmentManager();
		// setupActionBar must come before showDestination, because it creates the titleView that
		// showDestination writes to.
		setupActionBar();
		if (destination != null) {
			showDestination(destination);
		}
		setupTabs();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is attached before setCurrentTab so a change here also runs onTabChanged.
		// The explicit show call then makes sure the tab's child fragment exists and points at the
		// destination.
		tabHost.setOnTabChangedListener(this);
		tabHost.setCurrentTab(currentTab);
		if (currentTab == 0)
			showMediaTab();
		else
			showFilesTab();
	}

	@Override
	public void onPause() {
		// Cleared while paused; onResume attaches it again.
		tabHost.setOnTabChangedListener(null);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CURRENT_TAB, currentTab);
		// The destination is saved as a native path and rebuilt with loadRootObj when the fragment
		// is restored.
		if (destination != null) {
			outState.putString(KEY_DESTINATION, destination.GetPath()
					.AsNativePath());
		}
		if (outputFile != null) {
			outState.putString(KEY_OUTPUT_FILE, outputFile.getPath());
		}
	}

	private void setupTabs() {
		tabHost.setup();
		// The tab tags MEDIA and FILES are compared in onTabChanged and also serve as the fragment
		// tags under which each child is stored.
		TabSpec spec1 = tabHost.newTabSpec("MEDIA");
		spec1.setIndicator(uploadActivity.getString(R.string.media));
		spec1.setContent(R.id.tab_1);
		tabHost.addTab(spec1);

		TabSpec spec2 = tabHost.newTabSpec("FILES");
		spec2.setIndicator(uploadActivity.getString(R.string.filesc));
		spec2.setContent(R.id.tab_2);
		tabHost.addTab(spec2);
	}

	/**
	 * Sets the destination text in the action bar
	 */
	void showDestination(CloudObj destination) {
		String name;
		// The personal root shows as the home string and any other folder shows its display name,
		// e.g. "Upload to" above a small "Photos".
		if (destination.GetPath().AsNativePath()
				.equals(CopySwig.getFilePersonal()
						.AsNativePath())) {
			name = CopyApplication.getAppContext().getString(R.string.home);
		} else {
			name = destination.GetDisplayName();
		}
		titleView.setText(Html.fromHtml("Upload to<br /><small>" + name
				+ "</small>"));
	}

	private void setupActionBar() {
		// Nothing is built until onActivityCreated sets uploadActivity; titleView stays null in
		// that case.
		if (uploadActivity != null) {
			UploadActivity activity = (UploadActivity) getActivity();
			ActionBar actionBar = activity.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_SHOW_CUSTOM
						| ActionBar.DISPLAY_USE_LOGO);
				actionBar.setHomeButtonEnabled(true);
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.copy_actionbar_layout, null);
			titleView = (TextView) v.findViewById(R.id.title);

			// Select all button
			v.findViewById(R.id.menu_select_all).setOnClickListener(
					new SelectAllClickListener(this));

			// Take photo button
			PackageManager pm = getActivity().getPackageManager();
			// The take-photo button is hidden only when none of the three camera features is
			// reported.
			if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
					&& !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
					&& !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
				// No camera feature
				v.findViewById(R.id.menu_take_photo).setVisibility(View.GONE);
			} else {
				v.findViewById(R.id.menu_take_photo).setVisibility(
						View.VISIBLE);
				// Contains a camera feature so setup button
				v.findViewById(R.id.menu_take_photo).setOnClickListener(
						new TakePhotoClickListener(this));
			}

			// Tapping the title runs onClick, which opens the destination chooser.
			titleView.setOnClickListener(this); // Make folder title clickable
			activity.getToolbar().setLogo(
					R.drawable.logo_actionbar_touch);
			activity.getToolbar().addView(v);
		}
	}

	/**
	 * Select all the objects in the current tab.
	 */
	final void refreshCurrentFragment() {
		// In the files tab every list row is checked; in the media tab the adapter is refreshed
		// instead. Any other fragment type is ignored.
		if (currentFragment instanceof FileBrowserFragment) {
			((FileBrowserFragment) currentFragment).listView.checkAll();
		} else if (currentFragment instanceof MediaBrowserFragment) {
			((MediaBrowserFragment) currentFragment).refreshAdapter();
		}
	}

	/**
	 * Takes a photo and then uploads to the chosen destination.
	 */
	final void launchCamera() {
		// Check if we have permission to use camera before we take a photo;
		// 117 is the request code of the camera permission
		if (getBaseActivity().requestPermission(
				Manifest.permission.CAMERA, 117,
				// If we don't have permission, this callback will handle the
				// results
				new CameraPermissionCallback(this))) {

			// Reached only when requestPermission returns true; the callback passed to it reruns
			// launchCamera on a result with code 117.
			File directory = CopyApplication.getAppContext().getExternalCacheDir();
			// Reset first so that a failed temp-file creation leaves it null and returns before
			// any capture starts.
			outputFile = null;
			try {
				// Create a temporary file to save the photo
				outputFile = File.createTempFile("CopyIMG", ".jpg", directory);
				outputFile.createNewFile();
			} catch (IOException e) {
				outputFile = null;
				return;
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app is asked to write the image to this file URI, so onActivityResult
			// reads outputFile rather than the returned intent data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
			startActivityForResult(intent, CAMERA_RESULT);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful capture with the camera request code is uploaded; any other result
		// does nothing here.
		if (CAMERA_RESULT == requestCode && resultCode == Activity.RESULT_OK) {
			ArrayList<String> list = new ArrayList<String>();
			list.add(outputFile.getPath());

			// The upload runs in WorkerService with a one-item list holding the photo path. The
			// destination extra is the value of getCptrAndReleaseOwnership on a fresh copy, so the
			// stored destination object itself is not passed.
			Intent i = new Intent(CopyApplication.getAppContext(), WorkerService.class);
			i.setAction("com.torrinor.ACTION_UPLOAD");
			i.putExtra("com.torrinor.EXTRA_DESTINATION", new CloudObj(destination).getCptrAndReleaseOwnership());
			i.putExtra("com.torrinor.EXTRA_FILES", list);
			CopyApplication.getAppContext().startService(i);

			// The activity finishes right after the service starts, which closes the upload
			// screen.
			getActivity().finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == android.R.id.home) {
			// Home pops the activity's fragment back stack and reports the item as handled.
			getActivity().getFragmentManager().popBackStack();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		// Launch file chooser dialog
		if (folderPicker == null || !folderPicker.isVisible()) {
			// A new chooser is made only when none exists or the current one is not visible, so
			// repeated taps do not stack pickers. FolderPickedCallback applies the folder that is
			// picked.
			folderPicker = FileChooserFragment.newInstance(
					getString(R.string.upload_here2), "Choose this folder",
					true);
			folderPicker.setChooserListener(new FolderPickedCallback(this));
			folderPicker.show(getActivity().getFragmentManager(), null);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Leaving a tab resets its selection state: media selection is cleared on a switch to
		// files, and the files action mode is finished on a switch to media.
		if (tabId.equals("FILES")) {
			MediaBrowserFragment mediaBrowser = (MediaBrowserFragment) fragmentManager
					.findFragmentByTag("MEDIA");
			if (mediaBrowser != null)
				mediaBrowser.clearSelection();
			showFilesTab();
		} else if (tabId.equals("MEDIA")) {
			FileBrowserFragment fileBrowser = (FileBrowserFragment) fragmentManager
					.findFragmentByTag("FILES");
			if (fileBrowser != null)
				fileBrowser.finishActionMode();
			showMediaTab();
		}
	}

	private void showMediaTab() {
		currentTab = 0;
		// The tab tag doubles as the fragment tag, so an existing child is reused and repointed at
		// a copy of the destination. Otherwise a new one is created and committed into the tab's
		// container.
		currentFragment = fragmentManager.findFragmentByTag("MEDIA");
		if (currentFragment == null) {
			currentFragment = MediaBrowserFragment
					.newInstance(new CloudObj(destination));
			fragmentManager.beginTransaction()
					.replace(R.id.tab_1, currentFragment, "MEDIA").commit();
		} else {
			((MediaBrowserFragment) currentFragment)
					.setFolder(new CloudObj(destination));
		}
	}

	private void showFilesTab() {
		currentTab = 1;
		currentFragment = fragmentManager.findFragmentByTag("FILES");
		// Same pattern as the media tab, but a reused files fragment also refreshes its adapter
		// after getting the new destination.
		if (currentFragment == null) {
			currentFragment = FileBrowserFragment
					.newInstance(new CloudObj(destination));
			fragmentManager.beginTransaction()
					.replace(R.id.tab_2, currentFragment, "FILES").commit();
		} else {
			((FileBrowserFragment) currentFragment)
					.setDestination(new CloudObj(destination));
			((FileBrowserFragment) currentFragment).refreshAdapter();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		// While a chooser reference is held, keys go to it rather than to the tab, and it receives
		// a null view.
		if (folderPicker != null) {
			handled = folderPicker.onKey(null, keyCode, event);
		} else if (currentFragment instanceof OnKeyListener) {
			handled = ((OnKeyListener) currentFragment).onKey(v, keyCode,
					event);
		}
		return handled;
	}
}
