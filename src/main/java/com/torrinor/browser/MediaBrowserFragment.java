package com.torrinor.browser;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ViewAnimator;

import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.activities.UploadActivity;
import com.torrinor.adapter.CheckableCursorAdapter;
import com.torrinor.adapter.SelectionListener;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.core.CopyApplication;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.ConfirmationDialogBuilder;
import com.torrinor.files.SettingsStore;
import com.torrinor.media.MediaCursorLoader;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.CloudObjChecks;

import java.util.ArrayList;

/**
 * Lets the user pick local media from a grid and upload the selection to a cloud destination
 * folder. Loader 0 feeds MediaCursorLoader cursors into a CheckableCursorAdapter, which reports
 * selection changes through SelectionListener; handleActionMode turns those counts into a
 * contextual action mode run by MediaBrowserActionModeCallback, whose upload item leads to
 * startUpload. The destination CloudObj travels through the arguments and the saved state as a
 * long and is rebuilt with CloudObj.createFromPtr. When external storage is unavailable the
 * ViewAnimator shows its error child and loading is retried on resume.
 */
public class MediaBrowserFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnKeyListener, SelectionListener {
	public static final String KEY_DESTINATION = "com.torrinor.fragments.MediaBrowserFragment.KEY_DESTINATION";

	private GridView gridView;
	private Button settingsButton;
	private ViewAnimator animator;

    /**
     * Holds the checked media items; MediaBrowserActionModeCallback reads its count and clears it
     * directly.
     */
    CheckableCursorAdapter adapter;
	/**
	 * The current contextual mode, or null when none is shown; set by handleActionMode and cleared
	 * by finishActionMode or when the mode is destroyed.
	 */
	ActionMode actionMode;

    /**
     * Upload destination, taken from the arguments or the saved state in onCreate and replaceable
     * through setFolder.
     */
    private CloudObj currentFolder;
	private UploadActivity activity;
	private FragmentManager fragmentManager;
	private ActionMode.Callback actionModeCallback = new MediaBrowserActionModeCallback(this);

	public MediaBrowserFragment() {
	}

	/**
	 * Puts the destination into the arguments as the long from getCptrAndReleaseOwnership, which
	 * onCreate turns back into a CloudObj.
	 */
	public static MediaBrowserFragment newInstance(CloudObj destination) {
		MediaBrowserFragment fragment = new MediaBrowserFragment();
		Bundle arguments = new Bundle();
		arguments.putLong(KEY_DESTINATION, destination.getCptrAndReleaseOwnership());
        fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The saved state takes precedence over the arguments when the fragment is recreated.
		if (savedInstanceState == null && getArguments() != null) {
			currentFolder = CloudObj.createFromPtr(getArguments().getLong(KEY_DESTINATION));
        } else if (savedInstanceState != null) {
			currentFolder = CloudObj.createFromPtr(savedInstanceState.getLong(KEY_DESTINATION));
        }

        // The adapter starts without a cursor; onLoadFinished supplies one later.
        adapter = new CheckableCursorAdapter(getActivity(), null, this);
		// Checked items are restored before onActivityCreated reopens the action mode from the
		// restored count.
		if (savedInstanceState != null) {
			adapter.restoreCheckedState(savedInstanceState);
		}

		// without storage the error view is shown from onCreateView instead
		if (CloudObjChecks.isExternalStorageAvailable()) {
			getLoaderManager().initLoader(0, null, this);
		}
	}

	/**
	 * The activity is stored before handleActionMode runs, because starting a mode goes through
	 * activity.getActionModeHost().
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity = (UploadActivity) getActivity();
		fragmentManager = getFragmentManager();
		if (savedInstanceState != null) {
			handleActionMode(adapter.getSelectedCount());
		}
	}

	/**
	 * Inflates the grid and sets its column count: 3 in portrait, 4 otherwise, plus one on
	 * tablets, so a tablet in landscape gets 5.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_media_browser, container, false);

		gridView = (GridView) layout.findViewById(R.id.gridview);

		int numColumns = ToastUtils.isPortrait() ? 3 : 4;
		numColumns = ToastUtils.isTablet() ? numColumns + 1 : numColumns;

		gridView.setNumColumns(numColumns);

		animator = (ViewAnimator) layout.findViewById(R.id.vs);
		// Child 1 of the animator is the no-storage view, with its settings button; child 0 holds
		// the grid.
		if (!CloudObjChecks.isExternalStorageAvailable()) {
			animator.setDisplayedChild(1);
		}
		settingsButton = (Button) layout.findViewById(R.id.btn_settings);

		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();

		AnalyticsTracker.getInstance().trackScreen(this);

		gridView.setAdapter(adapter);
		// The settings listener is created on each resume and removed in onPause.
		settingsButton.setOnClickListener(new MemoryCardSettingsListener(this));

		// If the storage error was showing but storage is available now, the loader is started
		// here when onCreate skipped it, and the grid is shown.
		if (animator.getDisplayedChild() == 1 && CloudObjChecks.isExternalStorageAvailable()) {
			Loader<?> loader = getLoaderManager().getLoader(0);
			if (loader == null) {
				getLoaderManager().initLoader(0, null, this);
				animator.setDisplayedChild(0);
			}
		}
	}

	@Override
	public void onPause() {
		settingsButton.setOnClickListener(null);
		super.onPause();
	}

	/**
	 * A count of 0 closes the mode; otherwise an open mode is invalidated so its title updates, or
	 * a new one is started.
	 */
	private void handleActionMode(int selectedItems) {
		if (selectedItems == 0) {
			finishActionMode();
		} else {
			if (actionMode != null) {
				try {
					actionMode.invalidate();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Started through the activity's action mode host, with this fragment's callback.
				actionMode = activity.getActionModeHost().startActionMode(actionModeCallback);
			}
		}
	}

	/**
	 * Does nothing when no mode is open; otherwise ends the mode and clears the selection.
	 */
	final void finishActionMode() {
		if (actionMode != null) {
			actionMode.finish();

			adapter.clearSelection();

			actionMode = null;
		}
	}

	/**
	 * Returns true only for the upload item, so any other menu id is reported as not handled.
	 */
	final boolean handleMenuItem(int menuItemId) {
		boolean handled = true;
		switch (menuItemId) {
			case R.id.upload:
				startUpload();
				break;
			default:
				handled = false;
		}

		return handled;
	}

    /**
     * Changing the destination also closes any open action mode.
     */
    public void setFolder(CloudObj folder){
        currentFolder = folder;
        handleActionMode(0);
    }
    public void refreshAdapter(){
        adapter.reloadSelection();
    }

	/**
	 * Over capacity with a company destination, a blocking dialog is shown instead of uploading.
	 * Otherwise, selected paths that filterExistingFolders reports are dropped and named in a
	 * toast, and the rest go to confirmUpload.
	 */
	private void startUpload() {
		if (CopyApplication.isOverCapacity() && currentFolder.IsCompany()) {
			ConfirmationDialog dialog = new ConfirmationDialogBuilder("Storage Exceeded", "You have exceeded your storage allowance. Please go to cloudstore.example to purchase more storage.")
					.setPositiveOnly(true).build();
			dialog.setListener(new UploadBlockDialogCallbacks(this));
			finishActionMode();
			dialog.show(getFragmentManager(), "upload block");
		} else {
			// The selected keys are paths; the ones returned as overwrites are removed from this
			// list before upload.
			ArrayList<String> toUpload = adapter.getSelectedKeys();
			ArrayList<String> overwrites = SettingsStore.getInstance().filterExistingFolders(toUpload, currentFolder);
			String names = "";
			for (String over : overwrites) {
				toUpload.remove(over);
				// The first name is added without a separator, later ones with ", ": two matches A
				// and B give "A, B".
				names = names.equals("") ? names + CloudObjChecks.getFileNameFromPath(over) : names + ", " + CloudObjChecks.getFileNameFromPath(over);
			}
			if (overwrites.size() > 0) {
				ToastUtils.showToast(activity.getString(R.string.directory_name_exists) + " " + names);
			}
			// When every selected item was filtered out, no upload confirmation is shown.
			if (toUpload.size() > 0) {
				// ExitAfterUploadRunnable is handed to confirmUpload; it closes the action mode
				// and finishes the activity.
				SettingsStore.getInstance().confirmUpload(toUpload, currentFolder, fragmentManager, new ExitAfterUploadRunnable(this));
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the destination the same way newInstance does, so onCreate can rebuild it with
		// createFromPtr.
		outState.putLong(KEY_DESTINATION, currentFolder.getCptrAndReleaseOwnership());
		if (adapter != null) {
			adapter.saveCheckedState(outState);
		}
	}

	@Override
	public void onSelectionCleared() {
		handleActionMode(0);
	}

	@Override
	public void onSelectionCountChanged(int selectionCount) {
		handleActionMode(selectionCount);
	}

	/**
	 * Back closes an open action mode and consumes the key; without a mode the key is passed on.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && actionMode != null) {
			handleActionMode(0);

			handled = true;
		}

		return handled;
	}

	/**
	 * Loader id 0 is the only one this fragment starts, and it always yields a MediaCursorLoader.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new MediaCursorLoader(getActivity());
	}

	/**
	 * Hands the new cursor to the adapter.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (adapter != null) {
			adapter.swapCursor(data);
		}
	}

	/**
	 * Drops the cursor from the adapter when the loader is reset.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (adapter != null) {
			adapter.swapCursor(null);
		}
	}

	/**
	 * Clears the checked items without touching the action mode.
	 */
	public void clearSelection() {
		if (adapter != null) {
			adapter.clearSelection();
		}
	}
}
