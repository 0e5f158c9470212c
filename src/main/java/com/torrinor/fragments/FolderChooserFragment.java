/*
 * Lets the user browse a folder tree read from a content provider and pick either the current
 * folder or, when files are listed too, a single file, reporting the result through
 * OnObjectChoosenListener. Navigation state is mPath plus a stack of first-visible list rows, with
 * one entry pushed per folder entered and popped by back(). Each visit runs a chain of Tasks: a
 * TargetPageRunner task, then a ListFilesRunner fetch whose success restarts two cursor loaders,
 * one for the folder's children and one for the folder's own status and loaded flag. More pages
 * are requested when the list reports its end or an error through PageStateListener.
 */
package com.torrinor.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.torrinor.R;
import com.torrinor.adapters.BrowserAdapter2;
import com.torrinor.database.FileDatabase.Sort;
import com.torrinor.fragments.BrowserFragment2.LoadingItemsListener;
import com.torrinor.models.CopyPagedFile;
import com.torrinor.models.File;
import com.torrinor.runners.ListFilesRunner;
import com.torrinor.runners.TargetPageRunner;
import com.torrinor.tasks.Task;
import com.torrinor.util.FileUtil;
import com.torrinor.views.BrowserListView;
import com.torrinor.views.PageStateListener;

import java.util.Stack;

public class FolderChooserFragment extends SherlockDialogFragment implements
		DialogInterface.OnKeyListener, LoaderCallbacks<Cursor>, OnClickListener,
		OnItemClickListener, PageStateListener {
	/**
	 * Projection for the child-list loader, so the cursor handed to the adapter carries exactly
	 * these columns in this order.
	 */
	public static final String[] FILEDB_COLUMNS = { "name", "size",
			"dateModified", "path", "_id", "type",
			"thumbnail_available" };
	private static final String FOLDER_TITLE = "Choose a Folder";
	private static final String FILES_TITLE = "Choose a File";
	/**
	 * Bundle key for the position stack, stored as an int array.
	 */
	private static final String SAVED_LIST_POSITIONS = "com.torrinor.fragments.FolderChooserFragment.LIST_POSITIONS";
	/**
	 * Loader ids that onLoadFinished and onLoaderReset dispatch on, so the two values must stay
	 * distinct.
	 */
	private static final int LOADER_FILE_LIST = 0;
	private static final int LOADER_REFRESH_STATUS = 1;
	private BrowserAdapter2 mAdapter;
	/** Should we display only folders or files as well? ***/
	private boolean mFoldersOnly = true;
	/**
	 * True while an extra page or error retry is loading; either callback of that task clears it,
	 * and isLoading() combines it with mRefreshing.
	 */
	boolean mLoading = false;
	/**
	 * Set by initLoaders so that the next child-list result scrolls to mCurrentListPosition once;
	 * onLoadFinished then clears it.
	 */
	private boolean mResetList = false;
	/**
	 * Row to scroll to after the next reload: a popped stack entry after back(), or 0 after
	 * entering a folder.
	 */
	private int mCurrentListPosition = 0;

	/**
	 * Holds one entry per folder entered: the parent list's first visible row at the moment it was
	 * left.
	 */
	private Stack<Integer> mListPositionStack = new Stack<Integer>();

	/**
	 * Factory method to create an instance of the choose folder fragment with
	 * respect to what kind of object we're choosing (a folder or a file).
	 * 
	 * @param title
	 *            The text of the positive button.
	 * @param isFolderOnly
	 *            True to choose folders only
	 */
	public static FolderChooserFragment create(String title,
			boolean isFolderOnly) {
		// Uses page 1 and a null title, so createDialogView falls back to the folder or file
		// default title.
		return createInternal(null, title, 1, isFolderOnly);
	}

	/**
	 * Factory method to create an instance of the choose folder fragment to
	 * choose folders only providing a title for the dialog and a text for the
	 * positive button.
	 * 
	 * @param title
	 *            The title of the dialog.
	 * @param postText
	 *            The text of the positive button.
	 * @param page
	 *            The page number to be loaded.
	 */
	public static FolderChooserFragment create(String title, String postText,
			int page) {
		return createInternal(title, postText, page, true);
	}

	/**
	 * Factory method to create an instance of the choose folder fragment with
	 * respect to what kind of object we're choosing (a folder or a file)
	 * providing a title for the dialog and a text for the positive button.
	 * 
	 * @param title
	 *            The title of the dialog.
	 * @param postText
	 *            The text of the positive button.
	 * @param isFolderOnly
	 *            True to choose folders only
	 */
	public static FolderChooserFragment create(String title, String postText,
			boolean isFolderOnly) {
		return createInternal(title, postText, 1, isFolderOnly);
	}

	/**
	 * Every setting travels in the arguments bundle so it survives recreation; "postext" is read
	 * back for the positive button and "current_page" by onResume.
	 */
	private static FolderChooserFragment createInternal(String title,
			String postText, int page, boolean isFolderOnly) {
		FolderChooserFragment fragment = new FolderChooserFragment();
		Bundle extras = new Bundle();
		fragment.setArguments(extras);
		extras.putString("title", title);
		extras.putString("postext", postText);
		extras.putBoolean("foldersonly", isFolderOnly);
		extras.putInt("current_page", page);
		return fragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.DialogFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here, so instances have to come from one of the create
		// methods.
		mFoldersOnly = getArguments().getBoolean("foldersonly");
		// Restores the folder that was being viewed; without a saved path the fragment starts
		// again at "/".
		if (savedInstanceState != null) {
			String path = savedInstanceState.getString("path");
			if (path != null) {
				mPath = path;
			}
		}
		// Drops the platform title because createDialogView supplies its own title view.
		this.setStyle(STYLE_NO_TITLE, getTheme());
	}

	/** The path to use for loading (current folder) ***/
	String mPath = "/";

	/** Is the list loading data. **/
	boolean mRefreshing = false;

	BrowserListView mListView;

	private View mEmptyListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.choose_folder_fragment, container, false);
		mListView = (BrowserListView) view.findViewById(android.R.id.list);
		mEmptyListView = view.findViewById(android.R.id.empty);
		View floatingHeader = view.findViewById(R.id.list_header);
		mListView.setFloatingHeader(floatingHeader);
		mListView.setUpDirTextForPath(mPath);
		floatingHeader.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		// The up-header is hidden at root, where there is no parent to go up to.
		mListView.enableFloatingHeader(!FileUtil.isRoot(mPath));

		// In dialog mode the list is wrapped in the shared dialog layout; embedded, only the
		// activity title is set.
		if (getShowsDialog()) {
			return createDialogView(inflater, container, view);
		} else {
			return setupFragmentView(view);
		}
	}

	private View createDialogView(LayoutInflater inflater,
			ViewGroup container, View view) {
		View root = inflater
				.inflate(R.layout.dialog_fragment, container, false);
		mNegativeButton = (Button) root.findViewById(R.id.dialog_btn_cancel);
		mPositiveButton = (Button) root.findViewById(R.id.dialog_btn_pos);

		/* Make the neutral button disappear since is not used on this dialog */
		View neutralButton = root
				.findViewById(R.id.dialog_btn_neutral);
		neutralButton.setVisibility(View.GONE);

		View buttonBar = root.findViewById(R.id.button_bar);
		buttonBar.setVisibility(View.GONE);

		mNegativeButton.setText("Cancel");
		mPositiveButton.setText(getArguments().getString("postext"));

		String title = getArguments().getString("title");

		// A null or empty title falls back to the folder or file default, chosen by mFoldersOnly.
		if (title == null || title.length() == 0) {
			if (mFoldersOnly)
				title = FolderChooserFragment.FOLDER_TITLE;
			else
				title = FolderChooserFragment.FILES_TITLE;
		}

		TextView titleText = (TextView) root.findViewById(R.id.dialog_title);
		titleText.setText(title);

		FrameLayout contentView = (FrameLayout) root
				.findViewById(R.id.dialog_content);
		contentView.addView(view);
		return root;
	}

	private View setupFragmentView(View view) {
		String title = mFoldersOnly ? FOLDER_TITLE : FILES_TITLE;
		getSherlockActivity().setTitle(title);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.choose_folder_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The menu item confirms the current folder, exactly as the positive button does.
		case R.id.menu_choose_folder:
			chooseFolder();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the activity's progress indicator, since mRefreshing may have changed while
		// the fragment was paused.
		if (isAdded()) {
			getActivity().setProgressBarIndeterminateVisibility(mRefreshing);
		}
		// The buttons are only assigned in createDialogView, so they are null when the fragment is
		// embedded.
		if (mPositiveButton != null) {
			mPositiveButton.setOnClickListener(this);
		}

		if (mNegativeButton != null) {
			mNegativeButton.setOnClickListener(this);
		}

		mListView.setOnItemClickListener(this);
		mListView.setPageStateListener(this);
		// The list view itself serves as both loading and path listener; onPause nulls these, and
		// task callbacks check for null before using them.
		mLoadingListener = mListView;
		mPathListener = mListView;

		// Every resume starts a fresh refresh of mPath from the page given in the arguments.
		refreshPath(getArguments().getInt("current_page"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		// Unhooks everything that onResume attached, so a paused fragment gets no clicks or
		// page-state callbacks.
		mPathListener = null;
		mLoadingListener = null;
		mListView.setPageStateListener(null);
		mListView.setOnItemClickListener(null);
		if (mPositiveButton != null) {
			mPositiveButton.setOnClickListener(null);
		}
		if (mNegativeButton != null) {
			mNegativeButton.setOnClickListener(null);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mListView != null) {
			// Detaches the adapter so the list view stops referencing it and its cursor.
			mListView.setAdapter(null);
		}
		// Clears the chooser listener, so a later onDismiss reports nothing.
		mListener = null;
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Dialog dialog = getDialog();
		if (dialog != null) {
			// Routes dialog key events to onKey so that Back can climb folders instead of closing
			// the dialog.
			dialog.setOnKeyListener(this);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The empty view stays hidden and detached until the status loader reports the folder as
		// loaded, so an empty list shows no empty message while data is still being fetched.
		mEmptyListView.setVisibility(View.GONE);
		mListView.setEmptyView(null);
		// Starts without a cursor; rows arrive later through swapCursor in onLoadFinished.
		mAdapter = new BrowserAdapter2(getSherlockActivity(), null,
				mFoldersOnly, true, null);
		mListView.setAdapter(mAdapter);
		if (savedInstanceState != null) {
			int[] positions = savedInstanceState
					.getIntArray(SAVED_LIST_POSITIONS);
			if (positions != null) {
				// Pushing in array order rebuilds the stack with its original top, since
				// onSaveInstanceState wrote it bottom first.
				for (int i = 0; i < positions.length; i++) {
					mListPositionStack.push(positions[i]);
				}
			}
		}
		initLoaders();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putString("path", mPath);
		int size = mListPositionStack.size();
		if (size > 0) {
			int[] arrayToSave = new int[size];
			int index = 0;
			// Stack iteration runs from bottom to top, e.g. pushes of 0 then 12 save as {0, 12}.
			for (int current : mListPositionStack) {
				arrayToSave[index] = current;
				index++;
			}
			bundle.putIntArray(SAVED_LIST_POSITIONS, arrayToSave);
		}
	}

	/**
	 * Converts an adapter position to a cursor row by subtracting header views; with one header,
	 * position 0 maps to -1, which onItemClick treats as going up.
	 */
	private int getListPosition(int position) {
		return (mListView instanceof ListView ? position
				- mListView.getHeaderViewsCount() : position);
	}

	/**
	 * Number of data rows currently shown, e.g. a count of 53 with one header and one footer gives
	 * 51; it becomes the watermark passed to ListFilesRunner.
	 */
	private int getListWatermark(int watermark) {
		return getListPosition(watermark) - mListView.getFooterViewsCount();
	}

	/**
	 * Marks refreshing first so isLoading() reports busy; the page task resolves the target page
	 * and then runs the refresh task.
	 */
	private void refreshPath(Integer page) {
		mRefreshing = true;
		getPageTask(getRefreshTask(page)).execute();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int,
	 * android.os.Bundle)
	 */
	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int arg0,
			Bundle arg1) {
		// An unknown id returns null.
		CursorLoader loader = null;
		switch (arg0) {
		case LOADER_FILE_LIST:
			// Children are selected by parentId through a subquery on the current path; the path
			// is spliced into the SQL text, so it goes through sqlEscapeString rather than a bound
			// argument.
			String sql = "SELECT _id FROM file WHERE path="
					+ DatabaseUtils.sqlEscapeString(mPath);
			String selection = "parentId=(" + sql + ")";
			loader = new CursorLoader(getSherlockActivity(),
					File.CONTENT_URI_STATUS, FILEDB_COLUMNS, selection, null,
					Sort.getAlphaSort());
			break;
		case LOADER_REFRESH_STATUS:
			// Reads only status and is_loaded of the folder's own row, with the path bound as a
			// selection argument.
			loader = new CursorLoader(getActivity(), File.CONTENT_URI,
					new String[] { "status", "is_loaded" }, "path=?",
					new String[] { mPath }, null);
			break;
		}
		return loader;
	};

	private OnObjectChoosenListener mListener;
	private Button mNegativeButton;
	private Button mPositiveButton;
	private OnPathChangeListener mPathListener;
	private LoadingItemsListener mLoadingListener;
	/**
	 * Last is_loaded value from the status loader; it gates attaching the empty view.
	 */
	private boolean mIsLoaded;

	/**
	 * The listener receives both choices and cancellations; onDestroy clears it.
	 */
	public void setOnFolderChoosenListener(OnObjectChoosenListener listener) {
		mListener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(android
	 * .support.v4.content.Loader, java.lang.Object)
	 */
	@Override
	public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader,
			Cursor cursor) {
		int id = loader.getId();
		switch (id) {
		case LOADER_FILE_LIST:
			// The old cursor is not closed here; swapCursor returns it, and the loader that owns
			// it closes it.
			mAdapter.swapCursor(cursor);

			if (FileUtil.isRoot(mPath)) {
				mListView.enableFloatingHeader(false);
			} else {
				mListView.enableFloatingHeader(true);
				mListView.setUpDirTextForPath(mPath);
			}

			// Attaches the empty view only once the folder is known to be loaded and only if none
			// is attached; entering a folder detaches it again.
			if (mIsLoaded && mListView.getEmptyView() == null) {
				mEmptyListView.setVisibility(View.VISIBLE);
				mListView.setEmptyView(mEmptyListView);
			}

			// The row count is reported to the loading listener only outside a full refresh.
			if (!mRefreshing && mLoadingListener != null) {
				mLoadingListener.onFinishedLoading(cursor.getCount());
			}

			// Restores the scroll row once per initLoaders call, e.g. after back() pops 12, the
			// list jumps to row 12.
			if (mResetList) {
				mListView.setSelection(mCurrentListPosition);
				mResetList = false;
			}
			break;
		case LOADER_REFRESH_STATUS:
			// isFirst() or moveToFirst() puts the cursor on the folder row; an empty cursor skips
			// the whole block.
			if (cursor.isFirst() || cursor.moveToFirst()) {
				int status = cursor.getInt(0);
				// Column 0 is status and column 1 is is_loaded, matching the projection order in
				// onCreateLoader; status 1 turns the progress indicator on and any other value
				// turns it off.
				mIsLoaded = cursor.getInt(1) == 1;
				updateProgress(status == 1);
				// Once the folder is loaded but no empty view is attached yet, a change
				// notification on File.CONTENT_URI makes loaders watching that URI reload.
				if (mIsLoaded && mListView.getEmptyView() == null) {
					getActivity().getContentResolver().notifyChange(
							File.CONTENT_URI, null);
				}
			}
			break;
		}
	}

	/**
	 * The loaders are restarted rather than initialised so that their queries use the current
	 * mPath.
	 */
	private void initLoaders() {
		mResetList = true;
		LoaderManager manager = getLoaderManager();
		manager.restartLoader(LOADER_REFRESH_STATUS, null, this);
		manager.restartLoader(LOADER_FILE_LIST, null, this);
	}

	@Override
	public void onLoaderReset(
			android.support.v4.content.Loader<Cursor> arg0) {
		// Only the list loader's cursor is held by the adapter, so only it needs to be released.
		if (arg0.getId() == LOADER_FILE_LIST) {
			mAdapter.swapCursor(null);
		}
	}

	/**
	 * Acts only when the value changes, so repeated status results leave the activity untouched.
	 */
	private void updateProgress(boolean refreshing) {
		if (mRefreshing != refreshing) {
			if (!refreshing) {
				getActivity().setProgressBarIndeterminateVisibility(false);
			} else {
				getActivity().setProgressBarIndeterminate(true);
				getActivity().setProgressBarIndeterminateVisibility(true);
			}
			mRefreshing = refreshing;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Every dismissal reports onCancel while a listener is set.
		if (mListener != null) {
			mListener.onCancel();
		}
		super.onDismiss(dialog);
	}

	/**
	 * At root the fragment's back-stack entry is popped; otherwise mPath moves to its parent, and
	 * a saved row, if any, is applied by the next list load.
	 */
	final void back() {
		if (mPath.equals("/")) {
			getFragmentManager().popBackStack();
		} else {
			mPath = FileUtil.GetParentPath(mPath);
			if (!mListPositionStack.isEmpty()) {
				mCurrentListPosition = mListPositionStack.pop();
			}

			initLoaders();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			position = getListPosition(position);
			// -1 is the header row above the first cursor row.
			if (position == -1) {
				back();
			} else {
				mAdapter.getCursor().moveToPosition(position);
				File file = new File(mAdapter.getCursor());
				// Types 1 and 3 are entered like folders; any other type is handed to the listener
				// as the chosen object.
				if (file.mType == 1
						|| file.mType == 3) {
					mPath = file.mPath;
					// Get ready for loading
					mListView.setEmptyView(null);
					if (mPathListener != null) {
						mPathListener.onPathChanged();
					}
					// The fetch starts at page 1, and the current first visible row is pushed
					// before the loaders swap in the new folder, so back() can return to it.
					refreshPath(null);
					mListPositionStack.push(mListView.getFirstVisiblePosition());
					mCurrentListPosition = 0;
					initLoaders();
				} else {
					// If the item is not a folder, pass it to the listener
					if (mListener != null) {
						mListener.onObjectChoosen(file.mPath, mFoldersOnly);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dialog_btn_pos) {
			chooseFolder();
		} else if (view.getId() == R.id.dialog_btn_cancel) {
			// Cancel closes the dialog, which also triggers onDismiss; when embedded, it finishes
			// the activity instead.
			if (getShowsDialog()) {
				getDialog().cancel();
			} else {
				getActivity().finish();
			}
		}
	}

	/**
	 * Reports the current folder path, passing mFoldersOnly as the isFolder flag.
	 */
	private void chooseFolder() {
		if (mListener != null) {
			mListener.onObjectChoosen(mPath, mFoldersOnly);
		}
	}

	/**
	 * Get the refresh task for reloading the list and updating the metadata
	 */
	private Task getRefreshTask(Integer page) {
		// A null page means page 1. On success the loaders restart for mPath; on error a standard
		// loading task is chained through a fresh page task.
		if (page == null) {
			page = 1;
		}
		return new Task(getActivity(), new ListFilesRunner(getActivity(),
				mPath, false, true, 0L, page),
				new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						mRefreshing = false;
						initLoaders();
						return false;
					}
				}, new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						mRefreshing = false;
						Task task = getPageTask(getStandardLoadingTask());
						task.execute();
						return false;
					}
				});
	}

	/**
	 * Get the page task that runs the given loading task once it succeeds
	 */
	private Task getPageTask(final Task loadingTask) {
		// getPath() returns the live mPath field, not a value captured when the task was built;
		// the error callback is null, so the loading task runs only on success.
		return new Task(getActivity(), new TargetPageRunner(getActivity()) {
			@Override
			protected String getPath() {
				return mPath;
			}
		}, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				loadingTask.execute();
				return false;
			}
		}, null);
	}

	private Task getStandardLoadingTask() {
		// Requests the list's current page with the number of data rows already shown as the
		// watermark.
		return getLoadingTask(false, getListWatermark(mListView.getCount()), 0);
	}

	private Task getErrorLoadingTask() {
		// Retries errors only, with watermark 0 and one page past the current one, e.g. current
		// page 2 requests page 3.
		return getLoadingTask(true, 0, 1);
	}

	private Task getLoadingTask(boolean errorsOnly, int watermark,
			int pageToLoad) {
		// The page number is read once, when the task is built.
		int currentPage = mListView.getCurrentPage();
		Task task = new Task(getActivity(), new ListFilesRunner(getActivity(),
				mPath, false, errorsOnly, watermark, currentPage + pageToLoad),
				new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						mLoading = false;
						return false;
					}
				}, new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						mLoading = false;
						// msg.obj must be a CopyPagedFile for the failed page; both the list and
						// the loading listener receive it.
						CopyPagedFile file = (CopyPagedFile) msg.obj;
						mListView.onError(file);
						if (mLoadingListener != null) {
							mLoadingListener.onFinishedError(file);
						}
						return false;
					}
				});
		return task;
	}

	@Override
	public void onPageEnd() {
		// Marks loading before starting, so isLoading() reports busy while this page is fetched.
		mLoading = true;
		mLoadingListener.onStartLoading();
		com.torrinor.tasks.Task task = getStandardLoadingTask();
		task.execute();
	}

	@Override
	public void onPageError() {
		mLoading = true;
		com.torrinor.tasks.Task task = getErrorLoadingTask();
		task.execute();
	}

	@Override
	public boolean isLoading() {
		// Busy while either an extra page load or a full refresh is in flight.
		return mLoading || mRefreshing;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Below root, Back is consumed on both key down and key up but acts only on ACTION_UP, so
		// one press climbs exactly one level; at root it is left to the dialog's default handling.
		if (!mPath.equals("/")) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					back();
				}
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * onObjectChoosen gets the chosen path plus the fragment's mFoldersOnly flag, and onCancel is
	 * sent on dismissal.
	 */
	public interface OnObjectChoosenListener {

		public void onCancel();

		public void onObjectChoosen(String path, boolean isFolder);

	}

	public interface OnPathChangeListener {
		public void onPathChanged();
	}
}
