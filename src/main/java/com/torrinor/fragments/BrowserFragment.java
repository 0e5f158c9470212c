/*
 * Shows either one folder's listing or a search result list in a paged list view, and turns taps
 * and context-menu choices into dialogs, activities, a transfer service and background tasks. The
 * fragment arguments set the path and query in onCreateView. onActivityCreated builds the adapter
 * and starts the cursor loaders. onResume hooks up listeners and broadcast receivers and starts a
 * silent refresh, and onPause cancels the tasks and unhooks them again. A status loader reports
 * whether the folder has been loaded, which decides when the empty view appears. The mRefreshing
 * and mLoading flags feed isLoading for the list's paging. Position-based actions store the chosen
 * row in mSelectedFile, and onActivityResult later reads it to start a download.
 */
package com.torrinor.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrinor.R;
import com.torrinor.activities.FileDetailActivity;
import com.torrinor.activities.ShareDetailActivity;
import com.torrinor.activities.ShareScreen;
import com.torrinor.adapters.BrowserAdapter;
import com.torrinor.adapters.SearchResultAdapter;
import com.torrinor.database.FileDatabase;
import com.torrinor.database.FileDatabase.Sort;
import com.torrinor.dialogs.BlockingDownloadDialog;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.InputDialog;
import com.torrinor.dialogs.InputDialog.InputDialogListener;
import com.torrinor.dialogs.OpenasDialog;
import com.torrinor.interfaces.Progress;
import com.torrinor.managers.ThumbnailManager;
import com.torrinor.models.File;
import com.torrinor.providers.CopySearchProvider;
import com.torrinor.quickaction.QuickAction;
import com.torrinor.receivers.DownloadResultReceiver;
import com.torrinor.receivers.DownloadResultReceiver.Receiver;
import com.torrinor.runners.CheckShareRunner;
import com.torrinor.runners.CreateFolderRunner;
import com.torrinor.runners.CreateLinkRunner;
import com.torrinor.runners.ListFilesRunner;
import com.torrinor.runners.RenameObjectRunner;
import com.torrinor.runners.StreamContentRunner;
import com.torrinor.services.TransferService;
import com.torrinor.tasks.Task;
import com.torrinor.util.CompatUtil;
import com.torrinor.util.FileUtil;
import com.torrinor.views.BrowserListView;
import com.torrinor.views.BrowserListView.PageStateListener;

import java.util.ArrayList;

/**
 * The host activity must implement BrowserListener (checked in onAttach) and must also be a
 * DownloadResultReceiver.Receiver and a Progress, because onResume and updateProgress cast it to
 * both.
 */
public class BrowserFragment extends Fragment
	implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, InputDialogListener, PageStateListener {

	public static final String TAG = BrowserFragment.class.getSimpleName();
	/**
	 * Loader ids for the same LoaderManager: the file rows and the single status row of the
	 * current folder.
	 */
	private static final int LOADER_FILE_LIST = 0;
	private static final int LOADER_REFRESH_STATUS = 1;
	
	public static final String ARG_KEY_SEARCH_QUERY = "search_query";
	public static final String ARG_KEY_PATH = "path";
	
	public static final int INITIAL_RETRY_INTERVAL = 4000;
	/**
	 * Sixteen times the initial interval: 4000 * 16 = 64000, in the same unit.
	 */
	public static final int MAX_RETRY_INTERVAL = INITIAL_RETRY_INTERVAL * 16;
	public static final int AUTO_REFRESH_INTERVAL = 60000;

	/**
	 * Context-menu item ids read back in doFileAction. MENU_DOWNLOAD is also the request code that
	 * the folder picker returns to onActivityResult.
	 */
	public static final int MENU_PREVIEW = 0;
	public static final int MENU_SHARE_FOLDER = 1;
	public static final int MENU_UNSUBSCRIBE = 2;
	public static final int MENU_INVITE = 3;
	public static final int MENU_COPY_PUBLIC_LINK = 4;
	public static final int MENU_DELETE = 5;
	public static final int MENU_FILE_INFO = 6;
	public static final int MENU_RENAME = 7;
	public static final int MENU_MANAGE_SHARE = 8;
	public static final int MENU_PUBLIC_LINK_MORE = 9;
	public static final int MENU_MORE = 10;
	public static final int MENU_OPEN = 11;
	public static final int MENU_EDIT = 12;
	public static final int MENU_SEND_PUBLIC_LINK = 13;
	public static final int MENU_OPEN_TABLET = 14;
	public static final int MENU_CANCEL_DOWNLOAD = 15;
	public static final int MENU_MOVE = 16;
	public static final int MENU_STREAM = 17;
	public static final int MENU_ADD_TO_PLAYLIST = 18;
	public static final int MENU_CREATE_PLAYLIST = 19;
	public static final int MENU_UNSHARE = 20;
	public static final int MENU_DOWNLOAD = 21;
	public static final int MENU_OPENAS = 22;
	
	/**
	 * Projection for both file list loaders. The adapters receive cursors whose columns are in
	 * this order.
	 */
	public static final String[] FILEDB_COLUMNS = { "name", "size", "dateModified",
		"path", "_id", "type", "thumbnail_available" };
	
	/**
	 * Local broadcast filter. The matching receiver is created and registered in onResume and
	 * unregistered in onPause.
	 */
	private static final IntentFilter sCloudFolderRemovedFilter = new IntentFilter("com.torrinor.intent.action.FOLDER_REMOVED");
	private BroadcastReceiver mFolderRemovedFromCloudReceiver;
	
	private static final IntentFilter sPushNotificationReceivedFilter = new IntentFilter("com.torrinor.intent.action.PUSH_SYNC");
	private BroadcastReceiver mPushNotificationReceiver;

	/**
	 * Created in onActivityCreated with a null cursor and set to null in onDestroyView, so every
	 * new view gets a new adapter.
	 */
	BrowserAdapter mListAdapter;
	BrowserListView mListView;
	
	private View mEmptyListView;
	private View mLoadingView;
	private View mUpDirectoryView;
	private SearchView mSearchView;
	QuickAction mQuickActionPopup;
	private View.OnClickListener mContextClickListener;
	private DownloadResultReceiver mDownloadReceiver;
	
	BrowserListener mBrowserListener;
	private File mSelectedFile;
	private LoadingItemsListener mLoadingListener;
	
	/**
	 * Taken from the is_loaded column of the status loader. It stays false in search mode, where
	 * that loader is never started.
	 */
	private boolean mIsLoaded;
	/**
	 * True exactly when a search query argument was supplied. It selects the adapter, the loader
	 * URI, the menus and whether refreshes run.
	 */
	private boolean mIsSearch;
	/**
	 * Header-adjusted row of the last context menu. onContextItemSelected falls back to it when
	 * the item carries no adapter menu info.
	 */
	private int mLastContextMenuPosition;
	/**
	 * First visible row, saved in onPause and in instance state. The next file list delivery
	 * scrolls back to it and then resets it to 0.
	 */
	private int mLastListPosition = 0;
	
	/**
	 * Recorded by the open, open-as and edit actions.
	 */
	private File mLastFileOpened;
	
	public String mPath = null;
	public String mQuery = null;
	public IntentFilter mFilter;
	
	/**
	 * mRefreshing and mLoading together make up isLoading(). mExplicitRefresh decides whether
	 * updateProgress shows the progress indicator.
	 */
	boolean mRefreshing = false;
	boolean mExplicitRefresh = false;
	boolean mLoading = false;
	/**
	 * Every one of these tasks is cancelled in cancelTasks when the fragment pauses.
	 */
	private Task mRefreshTask;
	private Task mPageTask;
	Task mOperationalTask;
	private static final String KEY_RECEIVER = "receiver";
	
	/**
	 * A null or empty path leaves the fragment without arguments. onCreateView then throws
	 * IllegalArgumentException, so callers must pass a folder path.
	 */
	public static BrowserFragment createFolderBrowser(String path) {
		BrowserFragment fragment = new BrowserFragment();
		if (!TextUtils.isEmpty(path)) {
			Bundle arguments = new Bundle();
			arguments.putString(ARG_KEY_PATH, path);
			fragment.setArguments(arguments);
		}
		return fragment;
	}
	
	/**
	 * Both keys are always set. A null query still yields a folder browser, because search mode is
	 * decided by whether the query is non-null.
	 */
	public static BrowserFragment createSearchBrowser(String path, String query) {
		BrowserFragment fragment = new BrowserFragment();
		Bundle arguments = new Bundle();
		arguments.putString(ARG_KEY_SEARCH_QUERY, query);
		arguments.putString(ARG_KEY_PATH, path);
		fragment.setArguments(arguments);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("BrowserFragmentLife", "onAttach: " + mPath);
		
		try {
			mBrowserListener = (BrowserListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FileListener");
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("BrowserFragmentLife", "onCreate: " + mPath);
		// Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
		// this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("BrowserFragmentLife", "onCreateView: " + mPath);
		
		// The arguments are read again on every view creation, so a fragment restored from the
		// back stack gets its path and query back.
		final Bundle arguments = getArguments();
		if (arguments != null) {
			mPath = arguments.getString(ARG_KEY_PATH);
			mQuery = arguments.getString(ARG_KEY_SEARCH_QUERY);
			mIsSearch = (mQuery != null);
		}
		
		if (TextUtils.isEmpty(mPath) && !mIsSearch)
			throw new IllegalArgumentException("Must pass an intial path or search flag to " + getClass().getSimpleName());

		// A receiver parcelled in onSaveInstanceState is reused. Otherwise a new one is built on a
		// Handler for the thread running onCreateView.
		if (savedInstanceState == null) {
			mDownloadReceiver = new DownloadResultReceiver(new Handler());
		} else {
			Parcelable parcel = savedInstanceState.getParcelable(KEY_RECEIVER);
			if (parcel instanceof DownloadResultReceiver)
				mDownloadReceiver = (DownloadResultReceiver) parcel;
			else
				mDownloadReceiver = new DownloadResultReceiver(new Handler());
		}
		View view = inflater.inflate(R.layout.list_with_headers, container, false);
		mListView = (BrowserListView) view.findViewById(android.R.id.list);
		
		// The folder path is stored as the list's tag while the view is active. onPause sets it
		// back to null.
		mListView.setTag(mPath);
		
		mEmptyListView = view.findViewById(android.R.id.empty);
		setUpPathText((TextView) mEmptyListView.findViewById(R.id.browser_header_view).findViewById(R.id.up_path));
		
		// The top folder has nothing above it, so the up header and its spacer are hidden in the
		// empty view.
		if (mPath.equals("/")) {
			mEmptyListView.findViewById(R.id.browser_header_view).setVisibility(View.GONE);
			mEmptyListView.findViewById(R.id.top_space).setVisibility(View.GONE);
		}

		// The home-as-up affordance is turned off only for a non-search root listing. Every other
		// case also gets an up header row, which is inflated against the list for its layout
		// params but not attached.
		if (FileUtil.isRoot(mPath) && !mIsSearch) {
			CompatUtil.setDisplayHomeAsUpEnabled(getActivity(), false);
			CompatUtil.setHomeButtonEnabled(getActivity(), false);
		} else {
			CompatUtil.setDisplayHomeAsUpEnabled(getActivity(), true);
			if (mUpDirectoryView == null) {
				mUpDirectoryView = inflater.inflate(R.layout.browser_header, mListView, false);
				setUpPathText((TextView) mUpDirectoryView.findViewById(R.id.up_path));
			}
		}

		// Unlike the other views, the loading row is not cleared in onDestroyView, so one instance
		// is reused across view recreations.
		if (mLoadingView == null) {
			mLoadingView = inflater.inflate(R.layout.browser_loading_item, mListView, false);
		}
		
		mListView.setLoadingView(mLoadingView);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("BrowserFragmentLife", "onActivityCreated: " + mPath);

		// The empty view is withheld until onLoadFinished knows the folder has loaded, so an empty
		// cursor from a folder still being fetched does not show the empty message.
		mListView.setEmptyView(null);

		if (mListAdapter == null) {
			Log.d("BrowserFragmentLife", "new adapter: " + mPath);
			if (!mIsSearch)
				mListAdapter = new BrowserAdapter(getActivity(), null, 0, false);
			else
				mListAdapter = new SearchResultAdapter(getActivity(), null, 0, false);
		}
		
		// The header is added before setAdapter, because ListView on older platform levels rejects
		// headers added after an adapter is set.
		if (mUpDirectoryView != null && !mIsSearch && (mListView instanceof ListView))
			mListView.addHeaderView(mUpDirectoryView);
		
		mListView.setAdapter(mListAdapter);

		initLoaders();
		
		// The saved position is only stored here. It is applied by onLoadFinished once the first
		// file cursor arrives.
		if (savedInstanceState != null) {
			mLastListPosition = savedInstanceState.getInt("list_position");
		} 
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.d("BrowserFragmentLife", "onStart: " + mPath);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("BrowserFragmentLife", "onResume: " + mPath);
		
		mListView.setOnItemClickListener(this);
		// The list view itself receives the start and finish loading signals, and it asks this
		// fragment, through PageStateListener, for more pages.
		mLoadingListener = mListView;
		mListView.setPageStateListener(this);
		mListView.setLoadingView(mLoadingView);
		
		// A new click listener is made on every resume and handed to the adapter. onPause takes it
		// away again.
		setUpContextListener();
		mListAdapter.setContextListener(mContextClickListener);
		
		// In folder mode, tapping the empty view's header goes up. In search mode that header is
		// hidden and the search-specific empty text is shown.
		if (!mIsSearch)
			mEmptyListView.findViewById(R.id.browser_header_view).setOnClickListener(new EmptyViewClickListener(this));
		else {
			mEmptyListView.findViewById(R.id.browser_header_view).setVisibility(View.GONE);
			((TextView) mEmptyListView.findViewById(R.id.empty_text)).setText(R.string.empty_search_text);
		}
			
		registerForContextMenu(mListView);

		// The download receiver forwards results to the activity only while resumed. onPause
		// detaches it again.
		if (isAdded())
			mDownloadReceiver.setReceiver((Receiver) getActivity());
		
		// A non-explicit refresh hides the progress indicator instead of showing it.
		refresh(false);
		// Passes the current directory to the search provider as the currentdirectory parameter of
		// its set-directory URI.
		getActivity().getContentResolver().query(CopySearchProvider.CONTENT_URI_SETDIR.buildUpon()
				.appendQueryParameter("currentdirectory", mPath).build(), null, null, null, null);
		// The receivers must exist before they are registered. onPause unregisters them before
		// takeDownReceivers clears the fields.
		setUpReceivers();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mFolderRemovedFromCloudReceiver, sCloudFolderRemovedFilter);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mPushNotificationReceiver, sPushNotificationReceivedFilter);
	}

	@Override
	public void onPause() {
		Log.d("BrowserFragmentLife", "onPause: " + mPath);
		
		// Page, refresh and operation tasks are stopped, and thumbnail loading too, before the
		// views and listeners are detached below.
		cancelTasks();
		mListView.setOnItemClickListener(null);
		
		mListView.setLoadingView(null);
		mLoadingListener = null;
		mListView.setPageStateListener(null);
		
		mListAdapter.setContextListener(null);
		mListView.setTag(null);
		takeDownContextListener();
		
		mEmptyListView.findViewById(R.id.browser_header_view).setOnClickListener(null);
		// Unregistering must come before takeDownReceivers. In the other order, the fields passed
		// here would already be null.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mFolderRemovedFromCloudReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mPushNotificationReceiver);
		takeDownReceivers();
		mDownloadReceiver.setReceiver(null);
		unregisterForContextMenu(mListView);
		
		// This is what onSaveInstanceState and the next onLoadFinished use to restore the scroll
		// position.
		mLastListPosition = mListView.getFirstVisiblePosition();
		
		super.onPause();
	}
	
	@Override
	public void onStop() {
		Log.d("BrowserFragmentLife", "onStop: " + mPath);
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		Log.d("BrowserFragmentLife", "onDestroyView: " + mPath);
		// The adapter is detached from the list only when the fragment is not being removed, for
		// example when its view is torn down on the back stack.
		if (!isRemoving())
			mListView.setAdapter(null);
		// These are rebuilt by onCreateView and onActivityCreated when the view is created again.
		mListView = null;
		mEmptyListView = null;
		mUpDirectoryView = null;
		mListAdapter = null;
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		Log.d("BrowserFragmentLife", "onDestroy: " + mPath);
		if (mQuickActionPopup != null)
			mQuickActionPopup.dismiss();
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		Log.d("BrowserFragmentLife", "onDetach: " + mPath);
		mBrowserListener = null;
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The receiver is saved as a Parcelable so the recreated view's onCreateView can pick it
		// up under KEY_RECEIVER.
		outState.putParcelable(KEY_RECEIVER, mDownloadReceiver);
		outState.putInt("list_position", mLastListPosition);
		outState.putBoolean("is_refreshing", mRefreshing);
	}
	
	/**
	 * initLoader reuses a loader that already exists for the id and only calls onCreateLoader the
	 * first time. The status loader is started only for folder listings.
	 */
	private void initLoaders() {
		final LoaderManager loaderManager = getLoaderManager();
		if (!mIsSearch)
			loaderManager.initLoader(LOADER_REFRESH_STATUS, null, this);
		loaderManager.initLoader(LOADER_FILE_LIST, null, this);
	}
	
	/**
	 * Does nothing in search mode. Otherwise it marks a refresh, shows or hides progress, and
	 * builds a refresh task that lists up to the current page count. Only the page task is
	 * executed, and its success listener receives the refresh task.
	 */
	final void refresh(boolean explicit) {
		if (!mIsSearch) {
			mRefreshing = true;
			mExplicitRefresh = explicit;
			updateProgress();

			mRefreshTask = getRefreshTask();
			mPageTask = getPageTask(mRefreshTask);
			mPageTask.execute();
		}
	}
	
	/**
	 * Labels the up row with the parent folder's name; a parent of "/" shows as "Home". The
	 * underline flag is ORed into the existing paint flags so the other flags stay set.
	 */
	private void setUpPathText(TextView pathTextView) {
		String parent = FileUtil.GetParentName(mPath);
		pathTextView.setText("Up to \"" + (parent.equals("/") ? "Home" : parent) + "\"");
		pathTextView.setPaintFlags(pathTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}
	
	/**
	 * Type 2 rows go straight to the transfer service. Types 1 and 3 are first handed to
	 * DownloadRunnable on a new thread.
	 */
	protected void startDownloadService(File file, String downloadDir) {
		// Anything that is not a plain file is prepared on a background thread first
		if (file.mType != 2) {
			new Thread(new DownloadRunnable(this, file, downloadDir)).start();
		} else 
			finishDownloadService(file, downloadDir); 
	}
	
	/**
	 * A null destination falls back to the SD card download directory. If resolving it throws, the
	 * error message is shown in a toast and no service is started.
	 */
	final void finishDownloadService(File file, String downloadDir) {
		Intent intent = new Intent(getActivity(), TransferService.class);
		try {
			if (downloadDir == null)
				downloadDir = FileUtil.GetSdcardDownloadPath();
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
			return;
		}
		
		// The service takes lists of source paths and names, even though a single item is sent
		// here. Extra type 0 selects the kind of transfer, and remove_path carries the folder
		// being viewed.
		ArrayList<String> paths = new ArrayList<String>(1);
		ArrayList<String> fileNames = new ArrayList<String>(1);
		paths.add(file.mPath);
		fileNames.add(file.mName);

		intent.putExtra("paths", paths);
		intent.putExtra("remove_path", mPath);
		intent.putExtra("filenames", fileNames);
		intent.putExtra("destpath", downloadDir);
		intent.putExtra("type", 0);
		
		getActivity().startService(intent);
	}
	
	/**
	 * Only a confirmation dialog is shown here. The delete itself is left to
	 * DeleteConfirmListener, and the text says "file" for type 2 and "folder" for anything else.
	 */
	protected void startDeleteTask(File file) {
		ConfirmationDialog confirmationDialog = ConfirmationDialog.create("Confirm Delete", 
				"Delete " + (file.mType == 2 ? "file" : "folder") + " \"" + file.mName + "\"?");
		confirmationDialog.setConfirmationListener(new DeleteConfirmListener(this, file));
		confirmationDialog.show(getFragmentManager(), "delete_confirmation");
	}
	
	/**
	 * Example: with one up header, a tap on absolute position 0 gives 0 - 1 = -1, which means go
	 * up. Position 3 gives adapter row 2, which is previewed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Up directory clicked
		int listPosition = getListPosition(position);
		if (listPosition == -1)
			mBrowserListener.upDirectory();
		else {
			// In search results, a divider row flagged with section_divider = 1 sets the path to
			// "/" and restarts the file list loader. The new URI then searches from the root, and
			// nothing is previewed.
			if (mIsSearch) {
				Cursor cursor = mListAdapter.getCursor();
				if (cursor.moveToPosition(listPosition)) {
					int headerIndex = cursor.getColumnIndex("section_divider");
					// A section divider widens the search to the whole tree
					if (headerIndex != -1 && cursor.getInt(headerIndex) == 1) {
						mPath = "/";
						getLoaderManager().restartLoader(LOADER_FILE_LIST, null, this);
						return;
					}
				}
			}
			doFileAction(view, MENU_PREVIEW, listPosition);
		}
	}

	/**
	 * Adapter rows minus footers gives the count of real items. Example: 52 list entries with one
	 * header and one footer give 52 - 1 - 1 = 50 as the offset for the next page.
	 */
	private int getListWatermark(int absolutePosition) {
		return getListPosition(absolutePosition) - mListView.getFooterViewsCount();
	}
	
	/**
	 * Header rows exist only on a ListView, so only then are they subtracted. Any other list type
	 * is passed through unchanged.
	 */
	private int getListPosition(int absolutePosition) {
		return (mListView instanceof ListView ? absolutePosition - mListView.getHeaderViewsCount() : absolutePosition);
	}
	
	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		if (mIsSearch)
			inflater.inflate(R.menu.search_menu, menu);
		else {
			inflater.inflate(R.menu.main_menu, menu);
			compatCreateOptionsMenu(menu);
		}
	}
	
	/**
	 * The SearchView action view exists only from Honeycomb onward and is bound to the activity's
	 * searchable info. A query text listener is attached only on ICS and later.
	 */
	private void compatCreateOptionsMenu(final Menu menu) {
		if (CompatUtil.isHoneyComb()) {
			final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
			mSearchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
			mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
			if (CompatUtil.isICS())
				mSearchView.setOnQueryTextListener(new SearchQueryListener(this, menu));
		}
	}
	
	@Override
	public void onDestroyOptionsMenu() {
		destroySearchView();
		super.onDestroyOptionsMenu();
	}
	
	/**
	 * The listener is removed so the detached SearchView keeps no reference back to this fragment.
	 */
	private void destroySearchView() {
		if (CompatUtil.isHoneyComb() && mSearchView != null) {
			mSearchView.setOnQueryTextListener(null);
			mSearchView = null;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.menu_create_folder:
			createFolder();
			break;
		case R.id.menu_refresh:
			// While a refresh is already running, the menu item only re-applies the progress state
			// instead of starting a second refresh.
			if (!mRefreshing)
				refresh(true);
			else
				updateProgress();
			break;
		default: 
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}
	
	/**
	 * The input bundle has no oldFile key. onPositiveClick uses that to tell a create from a
	 * rename. Setting the target fragment routes the dialog result back here.
	 */
	private void createFolder() {
		Bundle input = new Bundle();
		InputDialog iDialog = InputDialog.create("Create Folder", 
				"Please enter a folder name", 
				input, "New folder");
		iDialog.setTargetFragment(this, 0);
		iDialog.show(getFragmentManager(), "folder_name");
	}
	
	/**
	 * Stores the full old path under oldFile and pre-fills the dialog with the current name taken
	 * from the path.
	 */
	private void renameFile(File file) {
		Bundle input = new Bundle();
		String fileType = (file.mType == 2 ? "File" : "Folder");
		input.putString("oldFile", file.mPath);
		InputDialog renameDialog = InputDialog.create("Rename " + fileType,
				"Please enter a new " + fileType.toLowerCase() + " name",
				input, FileUtil.GetFileFromPath(file.mPath));
		renameDialog.setTargetFragment(this, 0);
		renameDialog.show(getFragmentManager(), "folder_name");
	}
	
	@Override
	public void onPositiveClick(Bundle extras) {
		String oldFile = extras.getString("oldFile");
		String text = extras.getString("input");
		// Builds the new folder path with exactly one slash. For example, "/docs" plus "new" gives
		// "/docs/new", and "/" plus "new" gives "/new".
		if (oldFile == null) {
			String newDirPath = mPath
					+ (mPath.endsWith("/") ? "" : "/")
					+ text;

			File dbFile = null;
			// A lookup that throws is ignored and counts as not found, so the create request still
			// goes out.
			try {
				dbFile = new FileDatabase(getActivity()).FindFileByPath(newDirPath);
			} catch (Exception ex) {
			}

			// A row counts as existing only when its id is non-zero. Otherwise the name is free
			// and the folder is created by a background task.
			if (dbFile != null && dbFile.mId != 0)
				Toast.makeText(getActivity(),
						"Failed to create folder " + text
								+ ": Folder \"" + text
								+ "\" already exists.", Toast.LENGTH_LONG)
						.show();
			else {
				CreateFolderRunner runner = new CreateFolderRunner(getActivity(), newDirPath);
				Task createFolderTask = new Task(getActivity(), runner, 
						new CreateFolderSuccessListener(this), 
						new CreateFolderFailureListener(this));
				createFolderTask.execute();
			}
		} else {
			// Rename keeps the old path's folder portion, as returned by FileUtil with its
			// trailing slash, and appends the new name. The listeners get the new name, and the
			// failure listener also gets the old path.
			RenameObjectRunner renameObjectRunner = 
					new RenameObjectRunner(getActivity(), oldFile, 
							FileUtil.RemoveFileFromPathKeepingSlash(oldFile) + text, false);
			new Task(getActivity(), renameObjectRunner, new RenameSuccessListener(this, text),
					new RenameFailureListener(this, oldFile, text)).execute();
		}
	}

	@Override
	public void onCancel() {
		
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The header-adjusted row is remembered here, because some menu items later arrive without
		// adapter menu info. A null item produces no menu at all.
		int position = getListPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		mLastContextMenuPosition = position;
		File currFile = (File) mListAdapter.getItem(position);
		if (currFile == null)
			return;
		boolean isDownloading = false;
		
		// Transfer ids are looked up only in folder listings, and -1 means no transfer. Search
		// rows are therefore never treated as downloading.
		if (!mIsSearch) {
			isDownloading = mListAdapter.getTransferId(position, currFile) != -1;
		}
		
		menu.setHeaderTitle(currFile.mName);
		
		// Types: 3 = shared root, 2 = file, 1 = folder
		if (currFile.mType == 3) {
			menu.add(Menu.NONE, MENU_INVITE, Menu.NONE, "Invite...");
			menu.add(Menu.NONE, MENU_UNSHARE, Menu.NONE, "Unshare");
			menu.findItem(MENU_UNSHARE).setEnabled(false);
			
			menu.add(Menu.NONE, MENU_UNSUBSCRIBE, Menu.NONE, "Unsubscribe");
			menu.add(Menu.NONE, MENU_MANAGE_SHARE, Menu.NONE, "Manage Share");
			
			menu.add(Menu.NONE, MENU_DOWNLOAD, Menu.NONE, "Download");
			menu.add(Menu.NONE, MENU_RENAME, Menu.NONE, "Rename...");
			menu.add(Menu.NONE, MENU_MOVE, Menu.NONE, "Move...");
			
			Task shareInfoTask = new Task(getActivity(), new ShareInfoRunner(this, getActivity(),
					new Object[]{}, currFile), 
					new ShareInfoSuccessListener(this, menu), null);
			shareInfoTask.execute();
			
		} else if (currFile.mType == 2) {
			// While a file is downloading, only cancel, copy link and details are offered. File
			// Details is left out whenever the host shows an info pane.
			if (isDownloading) {
				menu.add(Menu.NONE, MENU_CANCEL_DOWNLOAD, Menu.NONE, "Cancel Download");
				menu.add(Menu.NONE, MENU_COPY_PUBLIC_LINK, Menu.NONE, "Copy public link");
				if (!mBrowserListener.hasInfoPane())
					menu.add(Menu.NONE, MENU_FILE_INFO, Menu.NONE, "File Details");
			}
			else {
				// The MIME type is guessed from the extension. For example, "song.mp3" maps to an
				// audio type, so Stream is offered; an unknown extension gives null and no Stream
				// item.
				String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.GetFileExtension(currFile.mName));
				if (fileType != null && (fileType.contains("audio") || fileType.contains("video"))) {
					menu.add(Menu.NONE, MENU_STREAM, Menu.NONE, "Stream");
				}
				
				menu.add(Menu.NONE, MENU_OPEN, Menu.NONE, "Open");
				menu.add(Menu.NONE, MENU_OPENAS, Menu.NONE, "Open as...");
				menu.add(Menu.NONE, MENU_COPY_PUBLIC_LINK, Menu.NONE, "Copy public link");
				menu.add(Menu.NONE, MENU_DOWNLOAD, Menu.NONE, "Download to...");
				if (!mBrowserListener.hasInfoPane())
					menu.add(Menu.NONE, MENU_FILE_INFO, Menu.NONE, "File Details");
				menu.add(Menu.NONE, MENU_RENAME, Menu.NONE, "Rename...");
				menu.add(Menu.NONE, MENU_MOVE, Menu.NONE, "Move...");
				menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, "Delete");
			}
		} else if (currFile.mType == 1) {
			// Share folder starts out disabled. The share check task, whose listener holds this
			// menu, runs after the menu is built.
			menu.add(Menu.NONE, MENU_SHARE_FOLDER, Menu.NONE, "Share folder...");
			menu.findItem(MENU_SHARE_FOLDER).setEnabled(false);
			
			menu.add(Menu.NONE, MENU_DOWNLOAD, Menu.NONE, "Download to...");
			menu.add(Menu.NONE, MENU_RENAME, Menu.NONE, "Rename...");
			menu.add(Menu.NONE, MENU_MOVE, Menu.NONE, "Move...");
			menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, "Delete");
			Task checkShareTask = new Task(getActivity(), new CheckShareRunner(getActivity(), currFile.mPath),
					new CheckShareSuccessListener(this, menu), new CheckShareFailureListener(this));
			checkShareTask.execute();
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info;
		// When the item carries adapter info, the row is taken from it, with headers subtracted.
		// Otherwise the remembered row is used and no view is passed.
		if (item.getMenuInfo() != null &&
				(item.getMenuInfo() instanceof AdapterView.AdapterContextMenuInfo)) {
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			doFileAction(info.targetView, item.getItemId(), getListPosition(info.position));
		} else {
			doFileAction(null, item.getItemId(), mLastContextMenuPosition);
		}
		// Returning false lets normal context menu processing continue, so other handlers may
		// still see the item.
		return false;
	}
	
	/**
	 * Runs one menu action on an already resolved row. transferId is used only by the cancel
	 * action, and MENU_MORE needs a non-null view to show its context menu on.
	 */
	final void doFileAction(View view, int id, File file, long transferId) {
		Intent shareScreenIntent;
		switch (id) {
		case MENU_PREVIEW:
			mBrowserListener.onObjectSelected(file.mPath, file.mType);
			break;
		case MENU_SHARE_FOLDER:
			shareScreenIntent = new Intent(getActivity(), ShareScreen.class);
			shareScreenIntent.putExtra("shareAction", "create");
			shareScreenIntent.putExtra("sharePath", file.mPath);
			startActivityForResult(shareScreenIntent, 0);
			break;
		case MENU_INVITE:
			shareScreenIntent = new Intent(getActivity(), ShareScreen.class);
			shareScreenIntent.putExtra("shareAction", "invite");
			shareScreenIntent.putExtra("sharePath", file.mPath);
			startActivityForResult(shareScreenIntent, 0);
			break;
		case MENU_COPY_PUBLIC_LINK:
			Task createLinkTask = new Task(getActivity(), 
					new CreateLinkRunner(getActivity(), file), 
					new CreateLinkSuccessListener(this), 
					new CreateLinkFailureListener(this));
			createLinkTask.execute();
			break;
		case MENU_SEND_PUBLIC_LINK:
			Task sendTask = new Task(getActivity(), new CreateLinkRunner(getActivity(), file, new CreateLinkProgressListener(this)), 
					null, new CreateLinkResultListener(this));
			sendTask.execute();
			break;
		case MENU_DELETE:
			startDeleteTask(file);
			break;
		case MENU_RENAME:
			renameFile(file);
			break;
		// The picker is targeted at this fragment with MENU_DOWNLOAD as the request code. The
		// download starts only when onActivityResult sees RESULT_OK.
		case MENU_DOWNLOAD:
			FileBrowserFragment browser = FileBrowserFragment.create();
			browser.setTargetFragment(this, MENU_DOWNLOAD);
			browser.show(getFragmentManager(), "downloadPicker");
			break;
		case MENU_STREAM:
			new Task(getActivity(), new StreamContentRunner(getActivity(), file, 
					MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.GetFileExtension(file.mName))),
					new StreamSuccessListener(this), new StreamFailureListener(this)).execute();
			break;
		// The cancel request is a local broadcast that carries the row's transfer id.
		case MENU_CANCEL_DOWNLOAD:
			Intent cancelIntent = new Intent("com.torrinor.intent.action.CANCEL_TRANSFER");
			cancelIntent.putExtra("id", transferId);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(cancelIntent);
			break;
		case MENU_FILE_INFO:
			Intent infoIntent = new Intent(getActivity(), FileDetailActivity.class);
			infoIntent.putExtra("path", file.mPath);
			startActivity(infoIntent);
			break;
		case MENU_MANAGE_SHARE:
			Intent detailIntent = new Intent(getActivity(), ShareDetailActivity.class);
			detailIntent.putExtra("path", file.mPath);
			startActivity(detailIntent);
			break;
		case MENU_UNSUBSCRIBE:
			ConfirmationDialog confirmDialog = ConfirmationDialog.create("Confirm Unsubscribe", 
					"Unsubscribe from share \"" + file.mName + "\"?",
					"Yes", "No");
			confirmDialog.setConfirmationListener(new UnsubscribeConfirmListener(this, file));
			confirmDialog.show(getFragmentManager(), "unsubscribe_confirm");
			break;
		case MENU_UNSHARE:
			confirmDialog = ConfirmationDialog.create("Confirm Unshare", 
					"Unshare \"" + file.mName + "\"?",
					"Yes", "No");
			confirmDialog.setConfirmationListener(new UnshareConfirmListener(this, file));
			confirmDialog.show(getFragmentManager(), "unshare_confirm");
			break;
		case MENU_EDIT:
			// Edit goes through a blocking download dialog targeted at this fragment with
			// MENU_EDIT, but only when some app can handle the edit intent. Otherwise a toast is
			// shown.
			if (FileUtil.isEditIntentAvailable(getActivity(), file.mPath)) {
				BlockingDownloadDialog dialog = BlockingDownloadDialog.create(file.mPath, Intent.ACTION_EDIT);
				dialog.setTargetFragment(this, MENU_EDIT);
				dialog.show(getFragmentManager(), "preview_download_dialog");
				mLastFileOpened = file;
			} else {
				Toast.makeText(getActivity(), "No applications found to edit file \"" + file.mName + "\"", Toast.LENGTH_LONG).show();
			}
			break;
		case MENU_OPEN:
			// Only files (type 2) are downloaded for viewing. When no app can view the file, the
			// open-as chooser is offered instead. Folders and shares are handed to the host.
			if (file.mType == 2) {
				if (FileUtil.isViewIntentAvailable(getActivity(), file.mPath)) {
					BlockingDownloadDialog dialog = BlockingDownloadDialog.create(file.mPath, Intent.ACTION_VIEW);
					dialog.show(getFragmentManager(), "preview_download_dialog");
					mLastFileOpened = file;
				} else {
					OpenasDialog.create(file.mPath).show(getFragmentManager(), "open_as_download_dialog");
					mLastFileOpened = file;
				}
			} else {
				mBrowserListener.onObjectSelected(file.mPath, file.mType);
			}
			break;
		case MENU_OPENAS:
			OpenasDialog.create(file.mPath).show(getFragmentManager(), "open_as_download_dialog");
			mLastFileOpened = file;
			break;
		case MENU_OPEN_TABLET:
			break;
		case MENU_MOVE:
			FolderChooserFragment folderChooser = FolderChooserFragment.create(
					"A File.txt", "Move here", FileUtil.isRoot(mPath) ? mListView.getCurrentPage() : 1);
			folderChooser.setOnFolderChoosenListener(new MoveFolderChosenListener(this, file, folderChooser));
			folderChooser.show(getFragmentManager(), "folder_chooser");
			break;
		case MENU_MORE:
			view.showContextMenu();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// mSelectedFile is the row of the last position-based action, and the destination arrives
		// in the download_path extra. Any exception becomes a short toast.
		if (requestCode == MENU_DOWNLOAD && resultCode == Activity.RESULT_OK) {
			try {
				startDownloadService(mSelectedFile, data.getStringExtra("download_path"));
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Could not download file: Database error", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}
	
	private void doFileAction(View view, int id, int position) {
		// Stores the row for onActivityResult. The transfer id stays -1 in search mode.
		mSelectedFile = (File) mListAdapter.getItem(position);
		long id2 = -1;
		if (!mIsSearch)
			id2 = mListAdapter.getTransferId(position, mSelectedFile);
		
		// Only files with a thumbnail are previewed; everything else is opened
		if (id == MENU_PREVIEW && (mSelectedFile.mType != 2 
				|| mSelectedFile.mThumbnailAvailable == File.THUMBNAIL_NOT_AVAILABLE))
			id = MENU_OPEN;
		doFileAction(view, id, mSelectedFile, id2);
	}

	/**
	 * Each task is cancelled only if it was ever created. Thumbnail loading is stopped
	 * unconditionally.
	 */
	protected void cancelTasks() {
		ThumbnailManager.stopAnyLocalLoading();
		
		if (mPageTask != null)
			mPageTask.Cancel();
		
		if (mRefreshTask != null)
			mRefreshTask.Cancel();
	
		if (mOperationalTask != null)
			mOperationalTask.Cancel();
		
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
		Loader<Cursor> loader = null;
		// Returns null for an id that is neither of the two loaders.
		if (id == LOADER_FILE_LIST) {
			loader = createFileListLoader();
		} else if (id == LOADER_REFRESH_STATUS) {
			loader = createRefreshStatusLoader();
		}
		return loader;
	}
	
	public Loader<Cursor> createFileListLoader() {
		CursorLoader loader = null;
		if (mIsSearch) {
			// Search puts the query in as a path segment and asks for recursive matching under the
			// current path.
			Uri uri = CopySearchProvider.CONTENT_URI_FULL_SEARCH.buildUpon()
					.appendPath(mQuery)
					.appendQueryParameter("path", mPath)
					.appendQueryParameter("recursive", "1")
					.build();
			loader = new CursorLoader(getActivity(),
					uri,
					FILEDB_COLUMNS,
					null, null, null);

		} else {
			// Looks up the parent's id with a subquery on its escaped path. For example, "/it's"
			// becomes path='/it''s', so quotes inside a folder name cannot break the selection.
			String parentQuery = "(SELECT _id FROM file"
					+ " WHERE path=" + DatabaseUtils.sqlEscapeString(mPath) + ")";
			
			loader = new CursorLoader(getActivity(), 
					File.CONTENT_URI_STATUS, 
					FILEDB_COLUMNS, 
					"parentId=" + parentQuery,
					null, 
					Sort.getAlphaSort());
		}
		return loader;
	}
	
	public Loader<Cursor> createRefreshStatusLoader() {
		CursorLoader loader = null;

		// The status row for the folder is selected by path through a bound argument. Search mode
		// yields null here, but initLoaders never requests this loader then.
		if (!mIsSearch) {
			loader = new CursorLoader(getActivity(), File.CONTENT_URI,
					new String[] { "status",
							"is_loaded"}, "path=?",
					new String[] { mPath }, null);
		} 
		return loader;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		int loaderId = loader.getId();
		if (loaderId == LOADER_FILE_LIST) {
			
			// swapCursor hands over the new rows, and the CursorLoader remains responsible for the
			// old cursor.
			mListAdapter.swapCursor(data);
			
			// The saved scroll position is applied once, and only while the fragment is visible.
			// Resetting it to 0 keeps later reloads from jumping back.
			if (mLastListPosition > 0 && isVisible()) {
				mListView.setSelection(mLastListPosition);
				mLastListPosition = 0;
			}

			// Since && binds tighter than ||, this reads as (loaded and no empty view yet) or
			// search mode. Search results can show their empty view at once.
			if (mIsLoaded && mListView.getEmptyView() == null || mIsSearch)
				mListView.setEmptyView(mEmptyListView);
			
			// During a refresh, the end of loading is not signalled here.
			if (!mRefreshing && mLoadingListener != null)
				mLoadingListener.onFinishedLoading();

		} else if (loaderId == LOADER_REFRESH_STATUS) {
			if (data.getCount() > 0) {
				// The cursor is positioned on its single row. Index 1 is is_loaded, following the
				// projection order in createRefreshStatusLoader.
				if (data.isFirst() || data.moveToFirst()) {
					mIsLoaded = data.getInt(1) == 1;
					updateProgress();
					
					// Once the folder is marked loaded but the empty view is still unset, a change
					// is signalled on the status URI that the file list loader queries, so a new
					// delivery can install the empty view.
					if (mIsLoaded && mListView.getEmptyView() == null) {
						getActivity().getContentResolver().notifyChange(File.CONTENT_URI_STATUS, null);
					}
				}
			}

		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
		// After onDestroyView the adapter is null, so there is nothing to clear.
		if (loader.getId() == LOADER_FILE_LIST && mListAdapter != null) {
			mListAdapter.swapCursor(null);
		}
	}

	private void updateProgress() {
		// The flag stays as set by the last refresh call, so repeated calls keep showing the same
		// state until a new refresh changes it.
		if (mExplicitRefresh) {
			getActivity().setProgressBarIndeterminate(true);
			((Progress) getActivity()).setProgressVisibility(true);
		} else {
			((Progress) getActivity()).setProgressVisibility(false);
		}
	}
	
	private void setUpContextListener() {
		mContextClickListener = new ContextClickListener(this);
	}

	
	private void takeDownContextListener() {
		mContextClickListener = null;
	}
	
	private void setUpReceivers() {
		mFolderRemovedFromCloudReceiver = new FolderRemovedReceiver(this);
		mPushNotificationReceiver = new PushNotificationReceiver(this);
	}
	
	private void takeDownReceivers() {
		mFolderRemovedFromCloudReceiver = null;
		mPushNotificationReceiver = null;
	}
	
	private Task getRefreshTask() {
		// Same arguments as getLoadingTask, but forced, starting at 0 and covering every page
		// currently shown, so the refresh covers everything already on screen.
		int maxItemsToPull = mListView.getCurrentPage();
		return new Task(getActivity(), new ListFilesRunner(getActivity(), mPath, false,
			true,	0, maxItemsToPull), new RefreshSuccessListener(this), new RefreshFailureListener(this));
	}
	
	/**
	 * The page task carries the refresh task in its success listener.
	 */
	private Task getPageTask(Task refreshTask) {
		return new Task(getActivity(), new PageRunner(this, getActivity()),
				new PageSuccessListener(this, refreshTask), null);
	}
	
	private Task getStandardLoadingTask() {
		// A normal next-page load starts at the current item count without forcing an update.
		// numPages 0 keeps the limit at the current page count.
		return getLoadingTask(false, getListWatermark(mListView.getCount()), 0);
	}
	
	private Task getErrorLoadingTask() {
		// After an error, the load is forced from offset 0 with one extra page. Example: current
		// page 3 gives 3 + 1 = 4.
		return getLoadingTask(true, 0, 1);
	}
	
	private Task getLoadingTask(boolean forceUpdate, int watermark, int numPages) {
		int maxItemsToPull = mListView.getCurrentPage() + numPages;
		return new Task(getActivity(), new ListFilesRunner(getActivity(), mPath, 
			false, forceUpdate, watermark, maxItemsToPull), new LoadingSuccessListener(this), 
			new LoadingFailureListener(this));
	}
	
	@Override
	public void onPageEnd() {
		// mLoading is set before the task starts, so isLoading reports busy while the page is
		// fetched. mLoadingListener is only non-null between onResume and onPause.
		mLoading = true;
		mLoadingListener.onStartLoading();
		getStandardLoadingTask().execute();
	}
	
	@Override
	public void onPageError() {
		// Unlike onPageEnd, no start-of-loading signal is sent to the list here.
		mLoading = true;
		getErrorLoadingTask().execute();
	}
	
	@Override
	public boolean isLoading() {
		// The list view is busy during either a page load or a refresh.
		return mLoading || mRefreshing;
	}

    /*
     * Host callbacks: info-pane query, object selection with string and int, and going up.
     */

    public interface BrowserListener
    {

        /**
         * When true, context menus leave out the File Details item.
         */
        public abstract boolean hasInfoPane();

        /**
         * Receives a row's path and type, from a preview or from opening anything that is not a
         * plain file.
         */
        public abstract void onObjectSelected(String s, int i);

        /**
         * Called when the up header row in the list is tapped.
         */
        public abstract void upDirectory();
    }

    /*
     * Callbacks that signal when item loading starts and when it finishes.
     */

    public interface LoadingItemsListener
    {

        /**
         * Sent from onLoadFinished after a file list delivery, as long as no refresh is in
         * progress.
         */
        public abstract void onFinishedLoading();

        /**
         * Sent from onPageEnd just before the next page task runs.
         */
        public abstract void onStartLoading();
    }
}
