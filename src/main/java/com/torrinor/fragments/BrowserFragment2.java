/*
 * Shows one cloud folder, or the results of a search, as a paged list that reads the local file
 * database through two cursor loaders: one fills the adapter and one reads the folder's status row
 * to learn whether it has been fully loaded. Network work runs as Task objects. A refresh is
 * queued behind a page task that waits until no page load is running. Scrolling to the end of the
 * list starts a page load. Create, rename, move, delete, leave-share and link operations share one
 * operational-task slot, and most refresh the list when they succeed. Receivers and listeners are
 * attached in onResume and removed in onPause. The static nested callbacks keep a reference to the
 * fragment and change its package-private fields directly.
 */
package com.torrinor.fragments;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.torrinor.R;
import com.torrinor.activities.UploadActivity;
import com.torrinor.adapters.BrowserAdapter2;
import com.torrinor.cloud.CloudApi;
import com.torrinor.cloud.CopyCloud;
import com.torrinor.controllers.UIController;
import com.torrinor.database.FileDatabase;
import com.torrinor.dialogs.AddObjectDialog;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.InputDialog;
import com.torrinor.models.CopyPagedFile;
import com.torrinor.models.File;
import com.torrinor.providers.CopySearchProvider;
import com.torrinor.runners.CreateFolderRunner;
import com.torrinor.runners.CreateLinkRunner;
import com.torrinor.runners.ListFilesRunner;
import com.torrinor.runners.MoveObjectsRunner;
import com.torrinor.runners.RemoveShareRunner;
import com.torrinor.runners.RenameObjectRunner;
import com.torrinor.runners.Runner;
import com.torrinor.tasks.Task;
import com.torrinor.util.CompatUtil;
import com.torrinor.util.FileUtil;
import com.torrinor.util.PreferenceHelper;
import com.torrinor.views.BrowserListItemView;
import com.torrinor.views.BrowserListView;
import com.torrinor.views.PageStateListener;
import com.torrinor.widgets.AbsCheckableListView;

import java.util.ArrayList;

/**
 * The fragment is its own loader callback, item click handler, row dropdown callback and
 * page-state listener for the list view, so every one of those events lands in the methods below.
 */
public class BrowserFragment2 extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor>, 
		AdapterView.OnItemClickListener, BrowserListItemView.Callback, PageStateListener {

    /**
     * Loader ids passed to the LoaderManager. onCreateLoader, onLoadFinished and onLoaderReset
     * switch on them.
     */
    private static final int LOADER_FILE_LIST = 0;
    private static final int LOADER_REFRESH_STATUS = 1;

	
	/**
	 * Argument keys read in onCreate. The presence of a search query, not its value, is what turns
	 * on search mode.
	 */
	public static final String ARG_KEY_PATH = "path";
	public static final String ARG_KEY_SEARCH_QUERY = "search_query";
	
	Callback mCallback;
	BrowserListView mListView;
	BrowserAdapter2 mListAdapter;
	/**
	 * Points at the list view only while the fragment is resumed, and is null otherwise.
	 * onLoadFinished checks it before reporting a finished load.
	 */
	private LoadingItemsListener mLoadingListener;
	
	/**
	 * Non-null only between onCreateActionMode and onDestroyActionMode of the checkable action
	 * mode. Code that ends the mode tests it first.
	 */
	ActionMode mActionMode;

	/**
	 * May be null in search mode. It is reassigned to "/" when the search divider row is clicked,
	 * and the loaders and runners read it each time they are built.
	 */
	String mPath;
	private String mQuery;
	private boolean mIsSearch;
	
	private View mEmptyListView;
	private MenuItem mRefreshItem;
	private SearchView mSearchView;
	
	/** Pages */
    
    boolean mLoading;
    /**
     * Copied from the is_loaded column of this folder's status row. It decides whether a refresh
     * shows progress, whether the loading footer appears and when the empty view is attached.
     */
    private boolean mIsLoaded;
    private Task mPageTask;
	
	/** Refreshing */
    
    private Task mRefreshTask;
    /**
     * True from refresh() until a RefreshCallback runs. While it is set, updateProgress shows the
     * spinner and finished loads are not reported to the list view.
     */
    boolean mRefreshing;
    
    /** Receivers */
    
    private FolderRemovedReceiver mFolderRemovedBroadcastReceiver;
    private PushReceiver mPushBroadcastReceiver;
    /**
     * Static filters shared by every instance. Each resume registers new receiver objects against
     * them.
     */
    private static final IntentFilter sCloudFolderRemovedFilter = new IntentFilter("com.torrinor.intent.action.FOLDER_REMOVED");
    private static final IntentFilter sPushNotificationReceivedFilter = new IntentFilter("com.torrinor.intent.push.action.PUSH_SYNC");
    
    /** Tasks */
    
    Task mOperationalTask;

	/**
	 * An empty or null path leaves the fragment with no arguments, which makes onCreate throw
	 * unless something else supplies a search query.
	 */
	public static BrowserFragment2 create(String path) {
		BrowserFragment2 f = new BrowserFragment2();
		if (!TextUtils.isEmpty(path)) {
			Bundle args = new Bundle();
			args.putString(BrowserFragment2.ARG_KEY_PATH, path);
			f.setArguments(args);
		}
		return f;
	}
	
	/**
	 * Always sets both keys. A null query still produces a non-search fragment, and then onCreate
	 * needs a non-empty path.
	 */
	public static BrowserFragment2 createSearch(String path, String query) {
		BrowserFragment2 f = new BrowserFragment2();
		Bundle args = new Bundle();
		args.putString(BrowserFragment2.ARG_KEY_SEARCH_QUERY, query);
		args.putString(BrowserFragment2.ARG_KEY_PATH, path);
		f.setArguments(args);
		return f;
	}
	
	public String getPath() {
		return mPath;
	}
	
	public boolean isSearch() {
		return mIsSearch;
	}
	
	/**
	 * Returns 0 before the view exists or after it is gone.
	 */
	public int getFirstVisibleListPosition() {
		return mListView == null ? 0 : mListView.getFirstVisiblePosition();
	}
    
    /**
     * Scrolls so that the row whose path column equals path is first. If no row matches, or there
     * is no cursor, it re-selects the current first visible position.
     */
    public void setFirstVisiblePath(String path) {
    	if (mListView != null) {
    		int listPos = mListView.getFirstVisiblePosition();
    		
    		if (mListAdapter != null) {
	    		Cursor c = mListAdapter.getCursor();
	    		if (c != null && c.moveToFirst()) {
	    			do {
	    				String newPath = c.getString(c.getColumnIndex(File.PATH));
	    				if (newPath.equals(path)) {
	    					// Cursor rows exclude header views but setSelection counts them. With
	    					// one header, a match at cursor row 3 selects list position 4.
	    					listPos = c.getPosition() + mListView.getHeaderViewsCount();
	    					break;
	    				}
	    			} while (c.moveToNext());
	    		}
    		}
    		
    		mListView.setSelection(listPos);
    	}
    }
	
	/**
	 * The page count is kept by the list view, and 0 is returned when there is none.
	 */
	public int getPagesLoaded() {
		return mListView == null ? 0 : mListView.getCurrentPage();
	}
	
	public void finishActionModeIfActive() {
		if (mActionMode != null)
			mActionMode.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		Bundle arguments = getArguments();

        if (arguments != null)
        {
            mPath = arguments.getString(ARG_KEY_PATH);
            
            mQuery = arguments.getString(ARG_KEY_SEARCH_QUERY);
            // Any non-null query, even an empty one, makes this a search.
            mIsSearch = mQuery != null;
        }
        
        // A fragment needs either a path to browse or a query to search. Without both there is
        // nothing to load.
        if (TextUtils.isEmpty(mPath) && !mIsSearch)
            throw new IllegalArgumentException("Must pass an intial path or search flag to " + getClass().getSimpleName());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_browser, container, false);
		
		mListView = (BrowserListView) v.findViewById(android.R.id.list);
		mEmptyListView = v.findViewById(android.R.id.empty);
		
		// The action mode callback is wired as soon as the list exists, so checking items can
		// start the contextual action bar before the fragment is resumed.
		mListView.setCheckableActionModeCallback(new CheckableActionModeCallback(this));
		
		return v;
	}
	
	/**
	 * Per-row dropdowns are turned off while the action mode is shown and turned back on when it
	 * ends.
	 */
	final void disableDropDowns() {
		setDropDownsEnabled(false);
	}
	
	final void enableDropDowns() {
		setDropDownsEnabled(true);
	}

	/**
	 * Only the rows currently attached as children are changed. Rows created later by the adapter
	 * are not touched here.
	 */
	private void setDropDownsEnabled(boolean enable) {
		if (mListView != null) {
			int count = mListView.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = mListView.getChildAt(i);
				if (child instanceof BrowserListItemView)
					((BrowserListItemView) child).setDropDownEnabled(enable);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The floating header is the up-directory row. It is hidden at the root and in search,
		// where there is nothing above.
		View folderHeader = view.findViewById(R.id.header_folder);
		mListView.setFloatingHeader(folderHeader);
		folderHeader.setOnClickListener(new UpDirectoryClickListener(this));
		
        if (!FileUtil.isRoot(mPath) && !mIsSearch) {
        	
        	mListView.setUpDirTextForPath(mPath);
        	mListView.enableFloatingHeader(true);
        }
        else {
        	mListView.enableFloatingHeader(false);
        }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in onDestroyView.
		UIController.installFragment(this);

		// The empty view stays hidden and detached until onLoadFinished knows the folder is
		// loaded. An unloaded folder therefore shows no empty text while its first page is still
		// coming.
		mEmptyListView.setVisibility(View.GONE);
		mListView.setEmptyView(null);

		// The adapter starts without a cursor. The file list loader supplies it through
		// swapCursor.
		mListAdapter = new BrowserAdapter2(getSherlockActivity(), null, false, false, this);
        mListView.setAdapter(mListAdapter);
        // Must come after the adapter is set, because onLoadFinished swaps the cursor into
        // mListAdapter.
        initLoaders();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Click and page listeners are attached only while resumed and removed in onPause, so no
		// page load starts while paused.
		mListView.setOnItemClickListener(this);
		mListView.setPageStateListener(this);
		
		mLoadingListener = mListView;

        final boolean isRoot = FileUtil.isRoot(mPath);

        ActionBar actionBar = getSherlockActivity().getSupportActionBar();

        // The title is the quoted query in search, a fixed name at the root, and otherwise the
        // last path segment.
        if (mIsSearch) {
        	actionBar.setTitle("Search for \"" + mQuery + "\"");
        	setEmptyText(getResources().getString(R.string.toto));
        } else if (isRoot) {
        	actionBar.setTitle("Copy");
        } else {
        	actionBar.setTitle(FileUtil.GetFileFromPath(mPath));
        }
        
        // Passes the current path to the search provider as the currentdirectory parameter of its
        // set-directory URI.
        getSherlockActivity().getContentResolver().query(CopySearchProvider.CONTENT_URI_SETDIR.buildUpon().appendQueryParameter("currentdirectory", mPath).build(), null, null, null, null);
        
		// Registered on each resume and unregistered in onPause, so broadcasts reach only a
		// visible fragment.
		setUpReceivers();
		
        // An automatic refresh shows progress only if the folder has not been loaded yet.
        refresh(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Tasks are cancelled before the listeners go, so a late callback finds the fragment in
		// its paused state rather than with a half-running load.
		cancelTasks();
		mListView.setOnItemClickListener(null);
		mListView.setPageStateListener(null);
        
        mLoadingListener = null;
		takeDownReceivers();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		UIController.uninstallFragment(this);
	}
	
	/** Options menu methods */
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// A search fragment gets no menu. mRefreshItem then stays null, which updateProgress
		// tolerates.
		if (!mIsSearch) {
			inflater.inflate(R.menu.actionbar, menu);
			mRefreshItem = menu.findItem(R.id.action_refresh);
			compatCreateOptionsMenu(menu);
		}
	}
	
	/**
	 * The SearchView exists only from Honeycomb on. Its submit listener is added only from ICS on.
	 * Older versions fall back to onSearchRequested in onOptionsItemSelected.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void compatCreateOptionsMenu(Menu menu) {
		if (CompatUtil.isHoneyComb()) {
			SearchManager searchManager = (SearchManager) getSherlockActivity().getSystemService(Context.SEARCH_SERVICE);
			mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
			mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getSherlockActivity().getComponentName()));
			if (CompatUtil.isICS()) {
				mSearchView.setOnQueryTextListener(new QueryTextListener(this, menu));
			}
		}
	}
	
	/**
	 * The cast requires the layout's empty view to be a TextView.
	 */
	private void setEmptyText(String text) {
		((TextView) mEmptyListView).setText(text);
	}
	
	
	/**
	 * Does nothing in search mode. Otherwise it marks the fragment as refreshing before building
	 * the tasks, so isLoading already reports true while the refresh waits.
	 */
	final void refresh(boolean userInvoked) {
		if (!mIsSearch) {
			mRefreshing = true;
			
			// A background refresh of a folder that is already loaded keeps the spinner hidden. A
			// user refresh, or the first load, shows it.
			if (userInvoked || !mIsLoaded)
				updateProgress();
			
			// The refresh task is not executed directly. The page task runs first, waits until
			// mLoading is false, and then PageTaskCallback executes the refresh task, so the order
			// of these two lines matters.
			mRefreshTask = getRefreshTask();
			mPageTask = getPageTask(mRefreshTask);
	
			mPageTask.execute();
		}
	}
	
	/**
	 * Swaps the refresh item's view for an indeterminate progress layout while refreshing and
	 * restores it otherwise. It does nothing when there is no menu item.
	 */
	final void updateProgress() {
		if (mRefreshing) {
			if (mRefreshItem != null) {
				mRefreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
			}
		} else {
			if (mRefreshItem != null) {
				mRefreshItem.setActionView(null);
			}
		}
	}
	
	/**
	 * Cancels only the current page, refresh and operational tasks. Tasks replaced earlier are no
	 * longer referenced here.
	 */
	private void cancelTasks() {
		if (mPageTask != null)
			mPageTask.Cancel();
		if (mRefreshTask != null)
			mRefreshTask.Cancel();
		if (mOperationalTask != null)
			mOperationalTask.Cancel();
	}
	
	/** List methods */
	
	/**
	 * Returns the position in the list, accounting for the header and footer views
	 */
	private int getListWatermark(int watermark) {
		// Turns a list count into a row count in the cursor. With 52 list items, one header and
		// one footer, the watermark is 52 - 1 - 1 = 50.
		return getListPosition(watermark) - mListView.getFooterViewsCount();
	}
	
	/**
	 * List positions include header views but cursor rows do not, so the header count is
	 * subtracted.
	 */
	private int getListPosition(int position) {
		return position - mListView.getHeaderViewsCount();
	}
	
	/** List adapter methods */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Adjust position for header view
		position = getListPosition(position);
		
		// A negative result means a header row was clicked, which is ignored here.
		if (position >= 0) {
			Cursor c;
			// In search results a row whose section_divider column is 1 switches the search scope
			// to the root. The same query is run again with path "/" instead of opening the row.
			if (mIsSearch && (c = mListAdapter.getCursor()).moveToPosition(position)) {
				
				// Check if we clicked search dir
				
				int columnIndex = c.getColumnIndex("section_divider");
				if (columnIndex != -1 && c.getInt(columnIndex) == 1) {
					mPath = "/";
					// Restarting, rather than initialising, forces createFileListLoader to run
					// again with the new mPath.
					getLoaderManager().restartLoader(LOADER_FILE_LIST, null, this);
					return;
				}
			}
			
			// The item is read by cursor row position, already adjusted for headers. Without a
			// callback the click does nothing.
			File obj = (File) mListAdapter.getItem(position);
			
			if (mCallback != null) {
				// type 2 objects get a preview window
				if (obj.mType == 2)
				{
					mCallback
							.onObjectPreviewRequested(obj);
				}
				else
				{    
					mCallback.onObjectSelected(obj);
				}
			}
		}
	}
	
	/** MenuItem callbacks */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// On Honeycomb and later the search item returns false, so the click falls through and the
		// SearchView expands in the action bar.
		boolean result = true;
		
		switch (item.getItemId()) {
		case R.id.action_add_object:
			addObject();
			break;
		case R.id.action_upload:
			upload();
			break;
		case R.id.action_search:
			// Honeycomb and above handled through SearchView
			if (!CompatUtil.isHoneyComb()) {
				getSherlockActivity().onSearchRequested();
			}
			else {
				result = false;
			}
			break;
		case R.id.action_refresh:
			refresh(true);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		return result;
	}
	
	/** Dropdown item callbacks */

	@Override
	public void onDropdownActionSelected(int actionId, File item) {
		// Open, details and invite are passed on to the callback and ignored without one. Rename
		// and leave share are handled by this fragment. Unknown ids do nothing.
		switch (actionId) {
		case R.id.action_open:
			if (mCallback != null)
				mCallback.onObjectOpenRequested(item);
			break;
		case R.id.action_details:
			if (mCallback != null)
				mCallback.onObjectDetailsRequested(item);
			break;
		case R.id.action_invite_members:
			if (mCallback != null)
				mCallback.onObjectInviteRequested(item);
			break;
		case R.id.action_rename:
			rename(item);
			break;
		case R.id.action_leave_share:
			leaveShare(item);
			break;
		}
	}
	
	/** LoaderCallbacks */
	
	private void initLoaders() {
		
        // The status loader exists only outside search, since a search has no single folder row to
        // watch.
        LoaderManager lm = getLoaderManager();
	    
        if (!mIsSearch)
        	lm.initLoader(LOADER_REFRESH_STATUS, null, this);

        lm.initLoader(LOADER_FILE_LIST, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        
		// An unknown id yields null.
		Loader<Cursor> result= null;
		switch (id) {
		case LOADER_FILE_LIST:
			result = createFileListLoader();
			break;
		case LOADER_REFRESH_STATUS:
			result = createRefreshStatusLoader();
			break;
		}
		
		return result;
	}
	
	/**
	 * The projection used by both file list queries. The adapter reads its rows by these column
	 * names.
	 */
	public static final String[] FILEDB_COLUMNS = { 
        "name",
        "size",
        "dateModified",
        "path",
        "_id",
        "type",
        "shareId",
        "thumbnail_available"
    };

	public Loader<Cursor> createFileListLoader() {
		CursorLoader cursorLoader = null;
		// The query goes in as a path segment, with the current path and recursive=1 as
		// parameters, so the search covers the folder's subtree.
		if (mIsSearch) {
			Uri searchUri = CopySearchProvider.CONTENT_URI_FULL_SEARCH.buildUpon()
                    .appendPath(this.mQuery)
                    .appendQueryParameter("path", this.mPath)
                    .appendQueryParameter("recursive", "1")
                    .build();
			
            cursorLoader = new CursorLoader(getSherlockActivity(), 
	    		searchUri, 
	    		FILEDB_COLUMNS,
	    		null, 
	    		null,
	    		null);
		}
        else
        {
            // The path is escaped as an SQL literal so quotes in folder names cannot break the
            // statement. For /a'b the subquery compares path with '/a''b'.
            final String subQuery = "(SELECT _id FROM file WHERE path="
                    + DatabaseUtils.sqlEscapeString(mPath) +")";
            // Lists the rows whose parentId is the current folder's _id, in the alphabetical order
            // given by the database helper.
            cursorLoader = new CursorLoader(getSherlockActivity(), 
        		File.CONTENT_URI_STATUS, 
        		FILEDB_COLUMNS,
        		"parentId=" + subQuery, 
        		null,
        		FileDatabase.Sort.getAlphaSort());
        }
		
		return cursorLoader;
	}
	
	/**
	 * Reads the current folder's status row. The is_loaded column is at index 1 of this
	 * projection, which onLoadFinished relies on.
	 */
	public Loader<Cursor> createRefreshStatusLoader() {
		
		if (!mIsSearch) {
	        return new CursorLoader(
	                getSherlockActivity(),
	                File.CONTENT_URI,
	                new String[] { "status", "is_loaded" },
	                "path=?",
	                new String[] { mPath },
	                null);
		}
		else
			return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		switch (loader.getId()) {
		case LOADER_FILE_LIST:
			
	        // The old cursor is returned by swapCursor rather than closed, and the loader manages
	        // its lifetime.
	        mListAdapter.swapCursor(data);
			
	        // The empty view is attached once the folder is known to be loaded, and then only
	        // while none is attached. In search it is always attached, so an empty result shows
	        // the search empty text set in onResume.
	        if ((mIsLoaded && mListView.getEmptyView() == null) || mIsSearch) {
	        	mEmptyListView.setVisibility(View.VISIBLE);
	        	mListView.setEmptyView(mEmptyListView);
	        }
	        
	        // While a refresh runs, finished loads are not reported to the list view. A null
	        // cursor is reported as 0 items.
	        if (!mRefreshing && mLoadingListener != null) {
	        	mLoadingListener.onFinishedLoading(data != null ? data.getCount() : 0);
	        }
	        
			break;
		case LOADER_REFRESH_STATUS:

            // An empty status cursor leaves mIsLoaded as it was.
            if (data.getCount() > 0)
            {
                // The cursor may arrive before its first row, so it is moved to row 0 unless it is
                // already there.
                if (data.isFirst() || data.moveToFirst())
                {
                    // is_loaded equal to 1 means loaded, and any other value means not loaded. An
                    // unloaded folder gets the loading footer.
                    mIsLoaded = data.getInt(1) == 1;
                    if (!mIsLoaded)
                    	mListView.showLoadingFooter();
                    
                    // When the folder becomes loaded before the empty view is attached, a change
                    // on the status URI is announced. The file list can then be queried again, and
                    // the check in the file list branch can attach the empty view.
                    if (mIsLoaded && mListView.getEmptyView() == null) {
                    	getSherlockActivity().getContentResolver().notifyChange(File.CONTENT_URI_STATUS, null);
                    }
                }
            }
			
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
        // Only the file list loader feeds the adapter, so only its reset clears the cursor.
        switch (loader.getId()) {
        	case LOADER_FILE_LIST:
	            if (mListAdapter != null)
	                mListAdapter.swapCursor(null);
            break;
        }
	}
	
	
	/** Loading listener callbacks */
	
	private Task getRefreshTask() {
		// Reloads the folder over the network through ListFilesRunner with watermark 0 and the
		// current page count. It passes true where a page load passes its network-error flag.
		int currentPage = mListView.getCurrentPage();
		
		return new Task(getSherlockActivity(), 
				new ListFilesRunner(getSherlockActivity(), mPath, false, true, 0L, currentPage), 
				new RefreshSuccessCallback(this), 
				new RefreshErrorCallback(this));
	}
	
	/**
	 * The page task has no error listener. If it fails or is cancelled, the queued refresh never
	 * runs.
	 */
	private Task getPageTask(Task refreshTask) {
		return new Task(getSherlockActivity(), 
				new PageTaskRunner(this, getSherlockActivity()), 
				new PageTaskCallback(this, refreshTask), 
				null);
	}
	
	/**
	 * Loads the next page starting after the rows already shown, so the watermark is the item
	 * count without headers and footers.
	 */
	private Task getStandardLoadingTask() {
		return getLoadingTask(false, getListWatermark(mListView.getCount()), 0);
	}
	
	/**
	 * After a failed page load, the retry starts from watermark 0 and asks for the current page
	 * plus one. With the current page at 3, it requests page 4.
	 */
	private Task getErrorLoadingTask() {
		return getLoadingTask(true, 0, 1);
	}
	
	private Task getLoadingTask(boolean networkErrorOccurred, int relativeWatermark, int nextPageDiff) {
		int currentPage = mListView.getCurrentPage();
		return new Task(getSherlockActivity(), 
				new ListFilesRunner(getSherlockActivity(), mPath, false, networkErrorOccurred, relativeWatermark, currentPage + nextPageDiff), 
				new LoadingSuccessCallback(this), 
				new LoadingErrorCallback(this));
	}
	
	/** PageStateListener callbacks */
	
	@Override
	public void onPageEnd() {
		// mLoading is set before the task starts so that isLoading and any waiting refresh see the
		// load at once.
		mLoading = true;
		mLoadingListener.onStartLoading();
		getStandardLoadingTask().execute();
	}

	@Override
	public void onPageError() {
		// Unlike onPageEnd, a retry does not tell the loading listener that loading started.
		mLoading = true;
		getErrorLoadingTask().execute();
	}
	
	@Override
	public boolean isLoading() {
		// The list view treats a refresh as loading too, which blocks new page loads while one
		// runs.
		return mLoading || mRefreshing;
	}
	
	/** Receivers */
	
	private void setUpReceivers() {
		// New receiver objects are made on each resume, and takeDownReceivers unregisters these
		// same objects.
		mFolderRemovedBroadcastReceiver = new FolderRemovedReceiver(this);
        LocalBroadcastManager.getInstance(getSherlockActivity()).registerReceiver(mFolderRemovedBroadcastReceiver, sCloudFolderRemovedFilter);
        
        mPushBroadcastReceiver = new PushReceiver(this);
        LocalBroadcastManager.getInstance(getSherlockActivity()).registerReceiver(mPushBroadcastReceiver, sPushNotificationReceivedFilter);
	}
	
	private void takeDownReceivers() {
		LocalBroadcastManager.getInstance(getSherlockActivity()).unregisterReceiver(mFolderRemovedBroadcastReceiver);
		LocalBroadcastManager.getInstance(getSherlockActivity()).unregisterReceiver(mPushBroadcastReceiver);
	}
	
	/** Dialog callbacks */
	
	private void addObject() {
		// The chosen type is passed to ObjectTypeChosenListener, which opens the file or folder
		// name dialog.
		AddObjectDialog add = new AddObjectDialog();
		add.setOnObjectTypeChosenListener(new ObjectTypeChosenListener(this));
		add.show(getFragmentManager(), "new_object");
	}
	
	final void addFile() {
		// Input dialogs are shown on the activity's platform fragment manager, not this fragment's
		// support one.
		InputDialog inputDialog = InputDialog.create("Create File", "Please enter a file name", "New file");
		inputDialog.setCallback(new FileNameCallback(this));
		inputDialog.show(getActivity().getFragmentManager(), "file_name");
	}

	final void addFolder() {
		InputDialog inputDialog = InputDialog.create("Create Folder", "Please enter a folder name", "New folder");
		inputDialog.setCallback(new FolderNameCallback(this));
		inputDialog.show(getActivity().getFragmentManager(), "folder_name");
	}
	
	private void upload() {
		// The upload screen receives the current folder under the same path key used in this
		// fragment's arguments.
		Intent uploadIntent = new Intent(getSherlockActivity(), UploadActivity.class);
		uploadIntent.putExtra(ARG_KEY_PATH, mPath);
        startActivity(uploadIntent);
	}
	
	private void leaveShare(File folder) {
		// The folder name is quoted in the message. Confirming calls the two-argument leaveShare.
		ConfirmationDialog leaveShareDialog = ConfirmationDialog.create("Confirm Unsubscribe", 
				"Leave share, \"" + folder.mName + "\"?", 
				"Yes", "No");
		leaveShareDialog.setConfirmationListener(new LeaveShareConfirmationListener(this, folder, leaveShareDialog));
		leaveShareDialog.show(getActivity().getFragmentManager(), "unsubscribe_confirm");
	}
	
	final void leaveShare(File folder, boolean goToTrash) {
		// The removal list holds only the signed-in user's login, so only that user leaves the
		// share.
		ArrayList<String> arr = new ArrayList<String>(1);
		arr.add(PreferenceHelper.GetUserLogin());
		// The runner gets the share's id, the one-login list, false and the trash flag. Success
		// and error both reach OperationCallback behaviour.
		mOperationalTask = new Task(getSherlockActivity(), new RemoveShareRunner(
	            getSherlockActivity(),
	            folder.mShareId,
	            arr, false, goToTrash), new ShareRemovedCallback(this), new ShareRemoveErrorCallback(this));
	        mOperationalTask.execute();
	}

	public void download(ArrayList<String> paths) {
		// Opens a picker for the download target. The chosen folder comes back through
		// DownloadPickerCallback.
		FileBrowserFragment fragment = FileBrowserFragment.createWithPaths(paths);
		fragment.setCallback(new DownloadPickerCallback(this));
		fragment.show(getFragmentManager(), "downloadPicker");
	}
	
	//////////////// Download Functions
	
	public void startDownloadService(ArrayList<String> paths, String destinationPath) {

	   try
	    {
    	   // Without a chosen destination the default download folder is used. If finding it
    	   // throws, its message is shown and nothing is downloaded.
    	   if (destinationPath == null)
    		   destinationPath = FileUtil.GetSdcardDownloadPath();
	    }
	    catch(Exception ex)
	    {
	    	Toast.makeText(this.getSherlockActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
	    	return;
	    }
		// The builder gets the paths, the current folder as the path to remove, and the
		// destination before the transfer starts.
		new CopyCloud.Downloader(this.getActivity())
	        .setPaths(paths)
	        .setRemovePath(mPath)
	        .setDestinationPath(destinationPath)
	        .transfer();
	}
	
	//////////////// / Download Functions
	
	public void copyLink(ArrayList<String> paths) {
		// The link task starts first and the action mode ends at once, without waiting for the
		// link. The checked paths are already captured in the runner.
		mOperationalTask = new Task(getSherlockActivity(), new CreateLinkRunner(
	            getSherlockActivity(),
	            paths), new LinkCreatedCallback(this), new LinkErrorCallback(this));
	        mOperationalTask.execute();
	        
	        if (mActionMode != null)
	        {
	            mActionMode.finish();
	        }
	}
	
	//////////////// Move Functions
	
	public void move(ArrayList<String> paths) {
		// The chooser gets the current page count when browsing the root and 1 otherwise.
		FolderChooserFragment moveFragment = FolderChooserFragment.create(
		        "Move to Folder", "Choose folder", (FileUtil.isRoot(mPath) ? mListView
		            .getCurrentPage() : 1));
		    moveFragment.setOnFolderChoosenListener(new FolderChosenListener(this, paths, moveFragment));
		    moveFragment.show(getFragmentManager(), "folder_chooser");
	}
	
	
	//////////////// Deletion Functions

	final void delete(ArrayList<String> paths) {
		// The message counts the checked paths. For 3 paths it reads "Delete 3 files?".
		ConfirmationDialog confirmDeleteFragment = ConfirmationDialog
		        .create("Confirm Delete", "Delete " + paths.size() + " files?");
		confirmDeleteFragment.setConfirmationListener(new DeleteConfirmationListener(this, paths, confirmDeleteFragment));
		confirmDeleteFragment.show(getActivity().getFragmentManager(), "delete_confirmation");
	}

	//////////////// Rename/Create folder functions

	private void rename(File folder) {
		// The dialog is filled with the current name. RenameCallback keeps the parent folder and
		// replaces only the last segment.
		InputDialog inputDialog = InputDialog.create("Rename",
				"Enter new name for this file", folder.mName);
		inputDialog.setCallback(new RenameCallback(this, folder));
		inputDialog.show(getActivity().getFragmentManager(), "rename_dialog");
	}
	
	/**
	 * One OperationCallback serves as both the success/fail listener and the error listener. The
	 * task replaces whatever mOperationalTask held.
	 */
	final void runOperation(Runner runner) {
		OperationCallback callback = new OperationCallback(this);
		mOperationalTask = new Task(getSherlockActivity(), runner, callback, callback);
		mOperationalTask.execute();
	}

	/** Fragment callbacks */
	
	public void setCallback(Callback callback) {
		// Without a callback, clicks, dropdown actions that need it, the header and folder-removed
		// broadcasts do nothing.
		mCallback = callback;
	}

	/**
	 * Implemented by the host. It receives row clicks, dropdown requests and requests to go up a
	 * folder.
	 */
	public interface Callback {
	    public void onObjectSelected(File obj);
	    public void onObjectPreviewRequested(File obj);
	    public void onObjectOpenRequested(File obj);
	    public void onObjectDetailsRequested(File obj);
	    public void onObjectInviteRequested(File obj);
	    
	    public void upDirectory();
	}

	/**
	 * Implemented by the list view, which onResume assigns to mLoadingListener. It is told when a
	 * page load starts and how many items a load produced.
	 */
	public interface LoadingItemsListener {

		public void onStartLoading();
		public void onFinishedLoading(int itemCount);
		public void onFinishedError(CopyPagedFile page);
		
	}

	/** Listeners */

	/** The action bar shown while items are checked: link, download, move or delete them. */
	static class CheckableActionModeCallback implements AbsCheckableListView.CheckableActionModeCallback {
		private final BrowserFragment2 mFragment;

		CheckableActionModeCallback(BrowserFragment2 fragment) {
			mFragment = fragment;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.actionmode_generic, menu);
			// Storing the mode lets finishActionModeIfActive and copyLink end it later.
			mFragment.mActionMode = mode;
			mFragment.disableDropDowns();
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// The menu is never changed when the mode is invalidated.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// The checked paths are read once, before dispatch, and handed to whichever action
			// runs.
			ArrayList<String> paths = mFragment.mListAdapter.getCheckedItemsAsList();
			switch (item.getItemId()) {
			case R.id.share_copy_link:
				mFragment.copyLink(paths);
				return true;
			case R.id.download:
			// Both download items open the same destination picker.
			case R.id.download_to:
				mFragment.download(paths);
				return true;
			case R.id.file_action_move:
				mFragment.move(paths);
				return true;
			case R.id.delete:
				mFragment.delete(paths);
				return true;
			default:
				return false;
			}
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Ending the mode clears the checks, forgets the mode and re-enables row dropdowns,
			// whether it ended by an action or by the user.
			mFragment.mListAdapter.clearChecked();
			mFragment.mActionMode = null;
			mFragment.enableDropDowns();
		}

		@Override
		public void onItemCheckStateChanged(ActionMode mode, View view, boolean checked) {
			// Unchecking the last item ends the mode. Any other change invalidates it.
			if (mFragment.mListAdapter.checkedCount() == 0)
				mode.finish();
			else
				mode.invalidate();
		}
	}

	/** The folder header goes up a directory. */
	static class UpDirectoryClickListener implements View.OnClickListener {
		private final BrowserFragment2 mFragment;

		UpDirectoryClickListener(BrowserFragment2 fragment) {
			mFragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Without a host callback the header click does nothing.
			if (mFragment.mCallback != null)
				mFragment.mCallback.upDirectory();
		}
	}

	/** Closes the search field once a query is sent; the search view hands it to the screen. */
	static class QueryTextListener implements SearchView.OnQueryTextListener {
		private final Menu mMenu;

		/**
		 * Only the menu is kept, since collapsing the search item is the only work here.
		 */
		QueryTextListener(BrowserFragment2 fragment, Menu menu) {
			mMenu = menu;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			mMenu.findItem(R.id.action_search).collapseActionView();
			// Returning false lets the SearchView go on with its default submit handling.
			return false;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			return false;
		}
	}

	/** Ends the refresh: stops its progress, and shows why it failed when it did. */
	static class RefreshCallback extends OperationCallback {
		RefreshCallback(BrowserFragment2 fragment) {
			super(fragment);
		}

		@Override
		public void onTaskSuccess(Task.TaskRunner runner) {
			// A finished refresh ends the same way whether it succeeded or not.
			onTaskFail();
		}

		@Override
		public void onTaskFail() {
			// The flag must be cleared before updateProgress, or the spinner would stay.
			mFragment.mRefreshing = false;
			mFragment.updateProgress();
		}
	}

	static class RefreshSuccessCallback extends RefreshCallback {
		RefreshSuccessCallback(BrowserFragment2 fragment) {
			super(fragment);
		}
	}

	static class RefreshErrorCallback extends RefreshCallback {
		RefreshErrorCallback(BrowserFragment2 fragment) {
			super(fragment);
		}
	}

	/** Waits until the page being loaded is in, so that a refresh does not run beside it. */
	static class PageTaskRunner extends Runner {
		private final BrowserFragment2 mFragment;

		PageTaskRunner(BrowserFragment2 fragment, Context context) {
			super(context);
			mFragment = fragment;
		}

		@Override
		public void RunInternal() throws Exception {
			// Polls every 100 ms until no page is loading or the task is cancelled. Cancelling
			// makes it return early.
			while (mFragment.mLoading && !IsCancelled())
				Thread.sleep(100);
		}
	}

	/** Starts the refresh once no page is loading. */
	static class PageTaskCallback implements Task.TaskListener {
		private final Task mNext;

		PageTaskCallback(BrowserFragment2 fragment, Task next) {
			mNext = next;
		}

		@Override
		public void onTaskStart() {
		}

		@Override
		public void onTaskSuccess(Task.TaskRunner runner) {
			// Starts the refresh task that refresh() queued behind this wait.
			mNext.execute();
		}

		@Override
		public void onTaskFail() {
		}
	}

	/** Ends a page load; a failed one shows its error at the foot of the list. */
	static class LoadingCallback implements Task.TaskListener, Task.TaskErrorListener {
		final BrowserFragment2 mFragment;

		LoadingCallback(BrowserFragment2 fragment) {
			mFragment = fragment;
		}

		@Override
		public void onTaskStart() {
		}

		@Override
		public void onTaskSuccess(Task.TaskRunner runner) {
			// A successful page load clears any error footer left by an earlier failure.
			mFragment.mLoading = false;
			mFragment.mListView.clearErrorState();
		}

		@Override
		public void onTaskFail() {
			// A failed or cancelled load only clears the flag. The error text arrives through
			// onTaskError.
			mFragment.mLoading = false;
		}

		@Override
		public void onTaskError(Task.TaskRunner runner, String message) {
			// The runner's message is shown in the list's error footer.
			mFragment.mListView.setErrorState(message);
		}
	}

	static class LoadingSuccessCallback extends LoadingCallback {
		LoadingSuccessCallback(BrowserFragment2 fragment) {
			super(fragment);
		}
	}

	static class LoadingErrorCallback extends LoadingCallback {
		LoadingErrorCallback(BrowserFragment2 fragment) {
			super(fragment);
		}
	}

	/** Leaves a folder that the cloud no longer has. */
	static class FolderRemovedReceiver extends BroadcastReceiver {
		private final BrowserFragment2 mFragment;

		FolderRemovedReceiver(BrowserFragment2 fragment) {
			mFragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Goes up only when the removed folder's path extra equals this fragment's path.
			if (mFragment.mPath.equals(intent.getStringExtra("path")) && mFragment.mCallback != null)
				mFragment.mCallback.upDirectory();
		}
	}

	/** Refreshes the list when a push says the cloud changed. */
	static class PushReceiver extends BroadcastReceiver {
		private final BrowserFragment2 mFragment;

		PushReceiver(BrowserFragment2 fragment) {
			mFragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A push refresh passes false, so a loaded folder refreshes without a spinner.
			mFragment.refresh(false);
		}
	}

	/** Asks for the name of the new file (type 2) or folder (type 1). */
	static class ObjectTypeChosenListener implements AddObjectDialog.OnObjectTypeChosenListener {
		private final BrowserFragment2 mFragment;

		ObjectTypeChosenListener(BrowserFragment2 fragment) {
			mFragment = fragment;
		}

		@Override
		public void onObjectTypeChosen(int type) {
			// Any type other than 1 or 2 does nothing.
			if (type == 2)
				mFragment.addFile();
			else if (type == 1)
				mFragment.addFolder();
		}
	}

	/** Runs an operation on the entered name, then refreshes the list. */
	abstract static class NameCallback implements InputDialog.Callback {
		final BrowserFragment2 mFragment;

		NameCallback(BrowserFragment2 fragment) {
			mFragment = fragment;
		}

		abstract Runner runnerFor(String name);

		@Override
		public void onCancel() {
		}

		@Override
		public void onPositiveClick(Bundle result) {
			// The entered text is read from the dialog's result bundle under the dialog's input
			// key.
			String name = result.getString("com.torrinor.dialogs.InputDialog.INPUT_DATA");
			// Builds the subclass's runner for the name and runs it as the fragment's operation,
			// so success refreshes the list.
			mFragment.runOperation(runnerFor(name));
		}

		@Override
		public String getTag() {
			// No tag is supplied for this callback.
			return null;
		}
	}

	static class FileNameCallback extends NameCallback {
		FileNameCallback(BrowserFragment2 fragment) {
			super(fragment);
		}

		@Override
		Runner runnerFor(final String name) {
			// Checks the network first, then creates the file at the current path joined with the
			// entered name.
			return new Runner(mFragment.getActivity()) {
				@Override
				public void RunInternal() throws Exception {
					checkForNetworkThrow();
					new CloudApi().createFile(FileUtil.AppendPath(mFragment.mPath, name));
				}
			};
		}
	}

	static class FolderNameCallback extends NameCallback {
		FolderNameCallback(BrowserFragment2 fragment) {
			super(fragment);
		}

		@Override
		Runner runnerFor(String name) {
			// The new folder goes under the current path.
			return new CreateFolderRunner(mFragment.getActivity(), FileUtil.AppendPath(mFragment.mPath, name));
		}
	}

	static class RenameCallback extends NameCallback {
		private final File mFile;

		RenameCallback(BrowserFragment2 fragment, File file) {
			super(fragment);
			mFile = file;
		}

		@Override
		Runner runnerFor(String name) {
			// Keeps the parent and swaps the last segment. Renaming /docs/a.txt to b.txt gives
			// /docs/b.txt.
			return new RenameObjectRunner(mFragment.getActivity(), mFile.mPath,
					FileUtil.AppendPath(FileUtil.GetParentPath(mFile.mPath), name), false);
		}
	}

	/** Leaves the share, keeping its files, once the user confirms. */
	static class LeaveShareConfirmationListener implements ConfirmationDialog.ConfirmationListener {
		private final BrowserFragment2 mFragment;
		private final File mFolder;

		LeaveShareConfirmationListener(BrowserFragment2 fragment, File folder, ConfirmationDialog dialog) {
			mFragment = fragment;
			mFolder = folder;
		}

		@Override
		public void onConfirmed() {
			// Passes false as the trash flag, matching the keep-the-files rule in this listener's
			// comment.
			mFragment.leaveShare(mFolder, false);
		}
	}

	/** Deletes the checked files once the user confirms. */
	static class DeleteConfirmationListener implements ConfirmationDialog.ConfirmationListener {
		private final BrowserFragment2 mFragment;
		private final ArrayList<String> mPaths;

		DeleteConfirmationListener(BrowserFragment2 fragment, ArrayList<String> paths, ConfirmationDialog dialog) {
			mFragment = fragment;
			mPaths = paths;
		}

		@Override
		public void onConfirmed() {
			// The action mode ends before the delete runs, which also clears the checked items.
			mFragment.finishActionModeIfActive();
			mFragment.runOperation(new Runner(mFragment.getActivity()) {
				@Override
				public void RunInternal() throws Exception {
					checkForNetworkThrow();
					// Each checked path is looked up in the local file database to build the File
					// list that the delete call takes.
					FileDatabase db = new FileDatabase(mContext.get());
					ArrayList<File> files = new ArrayList<File>(mPaths.size());
					for (String path : mPaths)
						files.add(db.FindFileByPath(path));
					new CloudApi().deleteFile(files);
				}
			});
		}
	}

	/** Ends an operation on the list: refreshes it, or shows why it failed. */
	static class OperationCallback implements Task.TaskListener, Task.TaskErrorListener {
		final BrowserFragment2 mFragment;

		OperationCallback(BrowserFragment2 fragment) {
			mFragment = fragment;
		}

		@Override
		public void onTaskStart() {
		}

		@Override
		public void onTaskSuccess(Task.TaskRunner runner) {
			// A successful operation refreshes without a spinner if the folder is already loaded.
			mFragment.refresh(false);
		}

		@Override
		public void onTaskFail() {
		}

		@Override
		public void onTaskError(Task.TaskRunner runner, String message) {
			// The fragment may be detached by the time the task ends, so the toast is shown only
			// while there is an activity.
			if (mFragment.getActivity() != null)
				Toast.makeText(mFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	static class ShareRemovedCallback extends OperationCallback {
		ShareRemovedCallback(BrowserFragment2 fragment) {
			super(fragment);
		}
	}

	static class ShareRemoveErrorCallback extends OperationCallback {
		ShareRemoveErrorCallback(BrowserFragment2 fragment) {
			super(fragment);
		}
	}

	/** Downloads the checked files into the folder picked for them. */
	static class DownloadPickerCallback implements FileBrowserFragment.Callback {
		private final BrowserFragment2 mFragment;

		DownloadPickerCallback(BrowserFragment2 fragment) {
			mFragment = fragment;
		}

		@Override
		public void onFolderSelected(ArrayList<String> paths, String destPath) {
			mFragment.startDownloadService(paths, destPath);
		}
	}

	/** Puts the created link on the clipboard, or shows why there is none. */
	static class LinkCallback extends OperationCallback {
		LinkCallback(BrowserFragment2 fragment) {
			super(fragment);
		}

		@Override
		public void onTaskSuccess(Task.TaskRunner runner) {
			Context context = mFragment.getActivity();
			if (context != null) {
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// The link is the runner's result object, cast to String and put on the clipboard
				// as plain text labelled "link".
				clipboard.setPrimaryClip(ClipData.newPlainText("link", (String) ((Runner) runner).mObject));
				Toast.makeText(context, "Link copied", Toast.LENGTH_SHORT).show();
			}
		}
	}

	static class LinkCreatedCallback extends LinkCallback {
		LinkCreatedCallback(BrowserFragment2 fragment) {
			super(fragment);
		}
	}

	static class LinkErrorCallback extends LinkCallback {
		LinkErrorCallback(BrowserFragment2 fragment) {
			super(fragment);
		}
	}

	/** Moves the checked files into the chosen folder. */
	static class FolderChosenListener implements FolderChooserFragment.OnObjectChoosenListener {
		private final BrowserFragment2 mFragment;
		private final ArrayList<String> mPaths;
		private final FolderChooserFragment mChooser;

		FolderChosenListener(BrowserFragment2 fragment, ArrayList<String> paths, FolderChooserFragment chooser) {
			mFragment = fragment;
			mPaths = paths;
			mChooser = chooser;
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onObjectChoosen(String path, boolean isFolder) {
			ArrayList<String> destinations = new ArrayList<String>(mPaths.size());
			// Each source keeps its last segment under the chosen folder. Moving /docs/a.txt into
			// /backup gives /backup/a.txt.
			for (String source : mPaths)
				destinations.add(FileUtil.AppendPath(path, FileUtil.GetFileFromPath(source)));
			// The chooser is dismissed and the action mode ended before the move runs, and a
			// successful move refreshes the list.
			mChooser.dismiss();
			mFragment.finishActionModeIfActive();
			mFragment.runOperation(new MoveObjectsRunner(mFragment.getActivity(), mPaths, destinations, false));
		}
	}
}
