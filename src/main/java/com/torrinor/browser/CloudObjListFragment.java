/*
 * Shows the contents of one cloud view (files, company, favorites, local, links, search results or
 * revisions) in a list. It turns taps, context menus, multi-select actions and options items into
 * navigation, file opening, casting and file operations. Each folder shown is backed by a model
 * pushed onto the API session. Entering a folder pushes a model and saves the tapped row, and
 * going up pops a model and scrolls back to that row once the reloaded list reports items through
 * onEvent. Opening a file runs from a tap through a blocking download or streaming dialog to
 * launchViewer, and the last opened local path is stored so onResume can offer to upload it after
 * edits. Cast, selection and adapter listeners are attached in onResume and removed in onPause.
 */
package com.torrinor.browser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Pair;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.AnimUtils;
import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.ConnectivityHelper;
import com.cyroza.common.util.LogUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.activities.MainActivity;
import com.torrinor.activities.TextEditorActivity;
import com.torrinor.adapter.AdapterListener;
import com.torrinor.adapter.CloudObjBinder;
import com.torrinor.adapter.ItemClickListener;
import com.torrinor.adapter.RefreshListener;
import com.torrinor.copyswig.Actions;
import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.SortDirection;
import com.torrinor.copyswig.SortTypes;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.copyswig.YTransferDb;
import com.torrinor.core.CastStateListener;
import com.torrinor.core.CastStatusListener;
import com.torrinor.core.CloudObjService;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.HostActivityInterface;
import com.torrinor.dialogs.BlockingDownloadDialog;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.ConfirmationDialogBuilder;
import com.torrinor.dialogs.InputDialog;
import com.torrinor.dialogs.SortDialogFragment;
import com.torrinor.core.CopyException;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.CloudObjCollectionUtils;
import com.torrinor.menu.FileMenuBuilder;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.menu.OpenFlags;
import com.torrinor.menu.PathUtils;
import com.torrinor.services.WorkerService;
import com.torrinor.share.ShareController;
import com.torrinor.view.AlertBannerView;
import com.torrinor.view.CopyListView;
import com.torrinor.widgets.FloatingCastCallback;
import com.torrinor.widgets.FloatingCastController;
import com.torrinor.widgets.MultiSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Stack;

/**
 * One object owns the list state that all these callbacks touch. updateTitle casts the host to
 * HostActivityInterface without a check, and callbacks is used without a null check in several
 * actions, so the host is expected to implement both.
 */
public class CloudObjListFragment extends BaseFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterListener,
		ItemClickListener, CastStateListener, FloatingCastCallback, MultiSelectListener {

	/**
	 * Object whose contents are listed; it is replaced on every navigation and read by most
	 * actions to pick menus and behaviour by view type.
	 */
	CloudObj currentObj;

	CloudObjService cloudService;
	/**
	 * Model currently bound to listAdapter. Navigation replaces it with a newly pushed, popped or
	 * search model; onDestroy closes the one held at that time.
	 */
	YCloudObjModel cloudModel;
	CloudObjBinder listAdapter;

	BrowserCallbacks callbacks;
	private RefreshListener hostActivity;

	/**
	 * Path passed along with image transfers to the host; it is cleared after any tap made while
	 * searching.
	 */
	String pendingLinkPath;

	CopyListView listView;
	TextView emptyView;
	ProgressBar progressBar;

	private AlertBannerView alertBanner;
	/**
	 * False between refreshFromModel and the first onItemsLoaded after it, so the fade-in and
	 * scroll restore run once per loaded list.
	 */
	private boolean listLoaded = false;
	/**
	 * Row to scroll back to after going up; 0 means no restore, because onItemsLoaded only scrolls
	 * for a nonzero value.
	 */
	private int restoreScrollPosition;

	/**
	 * True while search results are shown; handleBack clears it and returns to savedObj.
	 */
	boolean searchMode = false;
	private SearchView searchView;
	private MenuItem searchMenuItem;

	private boolean linkView = false;

	boolean touchedInSearch = false;
	Runnable pendingRunnable;
	Handler handler;
	/**
	 * Folder that handleBack shows again when search mode is left.
	 */
	CloudObj savedObj;

	/**
	 * Pushed in onItemClick when a folder is entered and popped in navigateUp; an empty stack
	 * yields position 0. Values are boxed Integers cast back on pop.
	 */
	private Stack historyStack; //Holds visited list positions
	private ActionMode actionMode;

	private FloatingCastController castControlBar;

	/**
	 * False until the first onResume and reset in onAttach; while false, setCurrentObject only
	 * records the object and keeps the model built in onCreate.
	 */
	private boolean resumed = false;

	/**
	 * Menu from the last onCreateOptionsMenu; null before that, which configureMenuForView
	 * tolerates.
	 */
	private Menu optionsMenu;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		// Reset so that setCurrentObject calls made before the next onResume do not push models.
		resumed = false;
		// Only a host implementing BrowserCallbacks is stored; later uses of callbacks do not
		// check for null.
		if (activity instanceof BrowserCallbacks) {
			this.callbacks = (BrowserCallbacks) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.cloudService = CopyApplication.getApiSession();

		// currentObj may already be set through setCurrentObject before onCreate; the arguments
		// are read only when it is not.
		if (currentObj == null) {
			Bundle args = getArguments();
			if (args != null) {
				
				// The argument carries a native handle as a long, from which the object is
				// rebuilt.
				currentObj = CloudObj.createFromPtr(args.getLong("Cloud_Path"));

				// With a view-root argument the object is replaced by a root loaded from that
				// string plus "/" plus the object's id from the session, so root R and id 42 give
				// "R/42".
				if (args.getString("com.torrinor.CloudObjListFrag.ARG_VIEWROOT") != null) {
					long id = CopyApplication.getApiSession().findOid(currentObj);
					currentObj = CloudObjChecks.loadRootObj(args.getString("com.torrinor.CloudObjListFrag.ARG_VIEWROOT") + "/" + id);
				}
			} else {
				// Without arguments the personal file root is shown.
				currentObj = CloudObjChecks.loadRootObj(CopySwig.getFilePersonal().AsNativePath());
			}
		}

		// Revision views get a model of kind 0 and every other view kind 1; later navigation
		// pushes and the pop in reloadModel also use kind 1.
		if (currentObj.IsViewRevision()) {
			cloudModel = cloudService.pushModel(0, currentObj);
		} else {
			cloudModel = cloudService.pushModel(1, currentObj);
		}

		listAdapter = new CloudObjBinder(getActivity(), cloudModel);
		// The fragment receives both item clicks and list events (onEvent, provideView) from the
		// adapter.
		listAdapter.setItemClickListener((ItemClickListener) this);
		listAdapter.setListener((AdapterListener) this);

		//The host activity may listen for refreshes
		try {
			// A host that does not implement RefreshListener leaves hostActivity null, and every
			// use below checks for null.
			hostActivity = (RefreshListener) getActivity();
		} catch (ClassCastException e) {
			//Do nothing - the activity does not implement the interface
		}

		historyStack = new Stack();

		// Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_cloud_obj_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		listView = (CopyListView) view.findViewById(R.id.list);
		alertBanner = (AlertBannerView) view.findViewById(R.id.alertContainer);

		View headerView = view.findViewById(R.id.browser_header);
		// Tapping the floating header goes up a level.
		headerView.setOnClickListener(new ListHeaderUpListener(this));

		listView.setFloatingHeader(headerView);

		listView.setAdapter(listAdapter);

		progressBar = (ProgressBar) view.findViewById(R.id.progressbar_browser);

		emptyView = (TextView) view.findViewById(R.id.browser_empty_view);
		// The empty view starts fully transparent; setEmptyVisible reads its alpha to decide
		// whether a fade is needed.
		emptyView.setAlpha(0);

		listView.setActivity(activity);

		// Starts with the root layout, header hidden and banner allowed; onResume and
		// refreshFromModel switch these for non-root folders.
		listView.setHeaderShown(false);
		alertBanner.setShouldShow(true);
		listView.setVisibility(View.VISIBLE);

		castControlBar = (FloatingCastController) view.findViewById(R.id.castControlBar);
		// Raised so the list drawn in the same parent does not cover the cast bar.
		castControlBar.bringToFront();
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onResume() {

		super.onResume();

		AnalyticsTracker.getInstance().trackScreenWithSuffix(this, currentObj.GetView());
		updateTitle();

		// Listeners attached here are removed in onPause, so list and adapter events reach the
		// fragment only between resume and pause.
		registerForContextMenu(listView);
		listView.setOnItemClickListener(this);
		listView.setMultiSelectListener(this);
		listAdapter.setListener((AdapterListener) this);
		// Reloads the model's items; results arrive through onEvent.
		listAdapter.refresh();

		CopyApplication.getCastController().setListener(this);

		listView.postDelayed(new ScrollEnableRunnable(this), 1000);

		// The control bar is shown and rebound only when media is already playing.
		if (CopyApplication.getCastController().isPlaying()) {

			castControlBar.setVisibility(View.VISIBLE);
			showCastControls();
		} else {

			castControlBar.setVisibility(View.GONE);
		}

		// Outside known roots the up header shows the folder's display name; the header is made
		// visible and the banner suppressed here only when the view string equals the personal
		// file path.
		if (!CloudObjChecks.isKnownRoot(currentObj)) {
			if (currentObj.GetView().equals(CopySwig.getFilePersonal().AsNativePath())) {
				listView.setHeaderShown(true);
				alertBanner.setShouldShow(false);
			}
			listView.setUpDirTextForPath(currentObj.GetDisplayName());
		}

		Activity a = getActivity();
		if (a instanceof MainActivity) {
			((MainActivity) a).refreshAlerts();
		}

		// Offers to upload the file last opened through openItem if it was modified after it was
		// opened.
		checkLocalFileChanged();

		// From here on setCurrentObject pushes a new model for each navigation.
		resumed = true;
	}

	@Override
	public void onPause() {

		// Ends any action mode and unchecks rows before the list loses its listeners.
		clearSelection();
		listView.setOnItemClickListener(null);
		listView.setMultiSelectListener(null);
		listAdapter.setListener(null);

		// Matches setListener(this) in onResume so cast events stop reaching a paused fragment.
		CopyApplication.getCastController().setListener(null);

		unregisterForContextMenu(listView);

		listView.setVerticalScrollBarEnabled(false);

		super.onPause();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Releases the model bound at destruction time.
		cloudModel.Close();
	}

	@Override
	public void onDetach() {

		super.onDetach();
	}
	
	@Override
	public void onRoutesChanged() {

		// Route, connecting and disconnect events all go through onCastStateChanged.
		onCastStateChanged();
	}

	@Override
	public void onLaunchFailed() {

		// Only the options menu is rebuilt, which redraws the cast icon in onPrepareOptionsMenu.
		refreshOptionsMenu();
	}

	@Override
	public void onSessionResumed() {

		showCastControls();
	}

	@Override
	public void onConnecting() {

		onCastStateChanged();
	}

	@Override
	public void onDisconnected() {

		onCastStateChanged();
	}

	public void onCastStateChanged() {

		// Rebuilding the menu refreshes the cast icon and its visibility in onPrepareOptionsMenu.
		getActivity().invalidateOptionsMenu();
		boolean connected = CopyApplication.getCastController().isConnected();
		
		// Playing shows the bar; not playing and disconnected hides it; connected but idle leaves
		// the bar as it is.
		if (CopyApplication.getCastController().isPlaying()) {
			
			castControlBar.setVisibility(View.VISIBLE);
		} else if (!connected){
			
			castControlBar.setVisibility(View.GONE);
		}
	}


	public void refreshOptionsMenu() {

		getActivity().invalidateOptionsMenu();
	}

	public void showCastControls(){

		castControlBar.bindParent(this);
	}

	@Override
	public void onCastBarShown() {

		// getResources needs an attached fragment, hence the guard.
		if (!isDetached()) {
			int bottomMargin = getResources().getDimensionPixelSize(R.dimen.cuda_padding_offset);
			// The list gets a negative bottom margin of the offset dimension, so 24 px becomes -24
			// and the list reaches past its container's bottom edge by that amount.
			bottomMargin = -bottomMargin;
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
			params.setMargins(0, 0, 0, bottomMargin);
			listView.setLayoutParams(params);
		}
	}

	@Override
	public void onCastBarHidden() {

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
		// Resets all margins to zero, undoing onCastBarShown.
		params.setMargins(0, 0, 0, 0);
		listView.setLayoutParams(params);
	}
	
	@Override
	public void onCloudObjChanged(CloudObj object) {

		// Marks the given object in the adapter and redraws the visible rows so the mark appears
		// at once.
		listAdapter.setSelected(object);
		listView.invalidateViews();
	}

	@Override
	public void onCloudObjCleared() {
	
		listAdapter.setSelected(null);
		listView.invalidateViews();
	}
	
	@Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);

        MenuItem item = menu.findItem(R.id.media_route_menu_item);
        // The cast item can be absent, for example after onCreateOptionsMenu cleared the menu
        // while offline.
        if (item == null)
            return;
        boolean connected = CopyApplication.getCastController().isConnected();
        boolean castAvailable = CopyApplication.getCastController().isCastAvailable();

        if (connected) {
			item.setIcon(R.drawable.ic_cast_connected);
		} else {
			item.setIcon(R.drawable.ic_cast);
		}
        // Visibility follows cast availability; the icon only follows the connection state.
        item.setVisible(castAvailable);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);

		// Kept so configureMenuForView can adjust the menu later from updateTitle.
		this.optionsMenu = menu;

		// Offline, the fragment offers no options items at all.
		if (!ConnectivityHelper.isOnline()) {

			menu.clear();
		} else {

			if (currentObj != null) {
				// File, company and search views share the browser menu with search; favorites and
				// local views have their own menus; other views add nothing.
				if (currentObj.IsViewFile() || currentObj.IsViewCompany() || currentObj.IsViewSearch()) {

					inflater.inflate(R.menu.menu_browser, menu);

					this.searchMenuItem = menu.findItem(R.id.menu_copy_search);
					if (searchMenuItem != null) {

						// Expand and collapse of the search item and query submission are handed
						// to helper listeners that hold this fragment.
						MenuItemCompat.setOnActionExpandListener(searchMenuItem, new SearchMenuListener(this));

						searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
						searchView.setQueryHint(CopyApplication.getAppContext().getResources().getString(R.string.search_copy));
						searchView.setOnQueryTextListener(new SearchQueryListener(this));
					}
				} else if (currentObj.IsViewFavorite()) {
					inflater.inflate(R.menu.menu_browser_favorites, menu);
				} else if (currentObj.IsViewLocal()) {
					inflater.inflate(R.menu.menu_browser_local, menu);
				}
			}

			// Removes items that do not apply to search results, or rebuilds the menu when a file
			// or company view lacks its upload item.
			configureMenuForView(optionsMenu);

		}
	}

	/**
	 * Replaces the model with a search model rooted at currentObj and binds it; results arrive
	 * through onEvent while the progress bar shows. A blank query only shows a toast and leaves
	 * the model unchanged. Searches picked from history keep the keyboard open; other searches
	 * hide it.
	 */
	void performSearch(final String query, final boolean isFromHisto) {

		if (ClipboardUtils.isBlank(query)) {

			ToastUtils.showToastResource(R.string.invalid_query);
		} else {

			LogUtils.info("search with query: " + query);

			String queryToUse = query == null ? "" : query;

			// currentObj itself is not changed, so title and menus still reflect the searched
			// folder.
			cloudModel = cloudService.pushSearchModel(1, currentObj, queryToUse);

			listAdapter.setModel(cloudModel);

			if (!isFromHisto) {
				ToastUtils.hideKeyboard(getActivity());
			}

			setProgressVisible(true);
		}

	}

	/**
	 * Adjusts an already built menu to currentObj's view; a null menu is ignored.
	 */
	private void configureMenuForView(Menu menu) {
		if (menu != null) {
			if (currentObj.IsViewSearch()) {
				menu.removeItem(R.id.menu_upload);
				menu.removeItem(R.id.menu_refresh);
				menu.removeItem(R.id.menu_sort);
				menu.removeItem(R.id.menu_new_folder);
			} else if (currentObj.IsViewCompany() || currentObj.IsViewFile()) {
				// A missing upload item can mean the menu was built for another view such as
				// search; invalidating makes the activity call onCreateOptionsMenu again.
				if (menu.findItem(R.id.menu_upload) == null) {
					//If we don't have an upload item, and we're on a company or File view, we need to refresh our menu
					if (getActivity() != null) {
						getActivity().invalidateOptionsMenu();
					}
				}
			}
		}
	}

	/**
	 * Items that return directly are fully handled here; items that break also pass the event to
	 * the superclass, whose result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean consumed = true;

		// Checked rows are collected before clearSelection unchecks them.
		CloudObjCollection cloudObjs = CloudObjCollectionUtils.fromCheckedItems(listView);
		clearSelection();
		
		switch (item.getItemId()) {
			case android.R.id.home:

				// Home leaves search mode; outside search it is still reported as consumed with no
				// other effect.
				if (searchMode) {
					handleBack();
				}
				return consumed;

			case R.id.menu_select_all:
			    // The previous selection was cleared just above, so this checks every row starting
			    // from none.
			    listView.checkAll();
				break;

			case R.id.menu_share:

				shareCollection(cloudObjs);
				break;

			case R.id.menu_refresh:

				refreshList(true);
				return consumed;

			case R.id.media_route_menu_item:

				CopyApplication.getCastController().showRouteDialog(getActivity()).show();
				break;

			case R.id.menu_upload:

				requestUpload();
				return consumed;

			case R.id.menu_sort:

				showSortDialog();
				return consumed;

			case R.id.menu_new_folder:

				showNewFolderDialog();
				return consumed;

			case R.id.menu_new_file:

				// Opens the text editor for a new file whose parent is the current folder's native
				// path; a missing editor activity is ignored.
				Intent intent = new Intent(getActivity(), TextEditorActivity.class);
				intent.setAction(Intent.ACTION_INSERT_OR_EDIT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setType("plain/text");
				intent.putExtra("com.torrinor.editor.CLOUDOBJ_PARENT", currentObj.GetPath().AsNativePath());
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}

				break;


			default:
				break;
		}

		consumed = super.onOptionsItemSelected(item);
		return consumed;
	}

	/**
	 * Known roots show the app name and other folders their display name. Nothing happens without
	 * an activity or when the host reports a locked title.
	 */
	public void updateTitle() {

		if (getActivity() != null && !((HostActivityInterface) getActivity()).isTitleLocked()) {

			String title = CloudObjChecks.isKnownRoot(currentObj) ? getString(R.string.app_name) : currentObj.GetDisplayName();

			((HostActivityInterface)getActivity()).updateTitle(title);
			// Menu adjustments follow every title change, since both depend on the current view.
			configureMenuForView(optionsMenu);
		}
	}

	/**
	 * Routes a row tap by kind. Favorites open their local copy; folders are entered and their row
	 * saved for navigateUp; files go to casting, a blocking download for PDF or XPS, the host for
	 * images, streaming, or a plain open.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// Disabled rows ignore taps.
		if (view.isEnabled()) {

			int positionToUse = position - 1; //adjusting for the header

			// A tap at list position 3 reads adapter item 2.
			CloudObj object = (CloudObj)listAdapter.getItem(positionToUse);

			if (object != null) {
				LogUtils.info("Touched item at path: " + object.GetPath().AsNativePath());
				
				if (object.IsFavorite()) {
					openLocalCopy(object);
				} else {
					if (searchMode) {
						touchedInSearch = true;
					}
					
					if (CloudObjChecks.isDirectory(object)) {

						// Saved so navigateUp can scroll back to this row when returning.
						historyStack.push(positionToUse);
						
						if (searchMode) {
							//Navigate away from search results
							setCurrentObject(object);
						} else {
							setCurrentObject(object);
						}

						updateTitle();
					} else {

						boolean openIt = true;

						// A playable object with a connected cast device is sent there; openIt
						// false then suppresses the local open for streamable and other files, but
						// not for PDF/XPS or images.
						if (CopyApplication.getCastController().isConnected()
								&& CopyApplication.getCastController().isPlayable(object)) {
							openIt = false;

							// Queueing happens only in file, search and company views: audio or
							// video goes through the control bar, other playable media straight to
							// the controller's queue with the bar hidden.
							if (currentObj.IsViewFile() || currentObj.IsViewSearch() || currentObj.IsViewCompany()) {
								if (CloudObjChecks.isAudioOrVideo(object)) {
									castControlBar.setMedia(object, cloudModel, true, this);
									castControlBar.setVisibility(View.VISIBLE);
								} else {
									CopyApplication.getCastController().playQueue(object, cloudModel);
									castControlBar.setVisibility(View.GONE);
								}
							}
						}

						if (CloudObjChecks.isPdfOrXps(object)) {
							// The object's own link flag is handed to the listener along with this
							// fragment.
							boolean isLink = object.IsLink();
							BlockingDownloadDialog dialog = BlockingDownloadDialog.newInstance(object);
							dialog.setListener(new CloudListenerAdapter(this, isLink));
							dialog.show(getFragmentManager(), "open");
						} else if (CloudObjChecks.isImage(object)) {

							if (ConnectivityHelper.isOnline()) {
								// Here the link flag comes from the current view, not from the
								// object as in the PDF case.
								boolean isLink = currentObj.IsViewLink();
								CloudObj rootObj = cloudModel.GetRoot();

								callbacks.onItemTransfer(rootObj, object, pendingLinkPath, isLink);
							} else {
								ToastUtils.showToastResource(R.string.no_internet);
							}
						} else if (CloudObjChecks.isStreamable(object)){

							if (openIt) {
								// Favorites and link-view objects open through the download path;
								// other streamable files are streamed.
								if (object.IsFavorite() || object.IsViewLink()) {
									openFile(object, 0);
								} else {
									openStream(object);
								}
							}
						} else {
							// Revision views never open other file types on tap.
							if (!currentObj.IsViewRevision()) {
								if (openIt) {
									openFile(object, 0);
								}
							}
						}
					}
				}

				// After any tap in search mode the search action view collapses and the pending
				// link path is dropped.
				if (searchMode) {
					searchMenuItem.collapseActionView();
					pendingLinkPath = null;
				}
			}
		}
	}
	
	/**
	 * Requests a streaming link and shows a cancellable progress dialog; FileOpenAction receives
	 * the result together with the dialog. Offline, only a toast is shown.
	 */
	public void openStream(CloudObj file) {

		if (ConnectivityHelper.isOnline()) {

			ProgressHudDialog dialog = ProgressHudDialog.newInstance(getString(R.string.opening_stream), R.color.accentColor);

			CastStatusListener listener = cloudService.createStreamingLink(file,
					new FileOpenAction(this, file, dialog));

			// Configured after the call because the cancel handler needs the listener that
			// createStreamingLink returns.
			dialog.configureCancel(true, new TransferCancelListener(this, listener));
			dialog.show(getFragmentManager(), "stream_prog");

		} else {

			ToastUtils.showToastResource(R.string.no_internet);
		}
	}


	/**
	 * Changes the shown folder. A search-view object is replaced by the root of its linked path,
	 * so search hits open as ordinary folders. Before the first onResume only the field changes;
	 * afterwards a kind-1 model is pushed with page size 10 and the view is rebuilt. Null is
	 * stored and nothing else happens.
	 */
	public void setCurrentObject(CloudObj object) {
		this.currentObj = object;

		if (this.currentObj != null) {
			if (this.currentObj.IsViewSearch()) {
				currentObj = CloudObjChecks.loadRootObj(currentObj.GetLinkedPath().AsNativePath());
			}
			LogUtils.debug("Setting CloudObj to Path: " + this.currentObj.GetPath().AsNativePath());
			if (resumed) {
				cloudModel = cloudService.pushModel(1, this.currentObj);
				// Page size 10 is set only for folders entered here; the other pushes do not set
				// it.
				cloudModel.SetPageSize(10);
				refreshFromModel();
			}
		}
	}

	/**
	 * Uploads the changed local file into folder and shows that folder.
	 */
	void navigateTo(String localPath, CloudObj folder) {
		// The upload request is issued first, then the folder is shown by its native path.
		settingsStore.uploadFile(localPath, folder);
		navigateToPath(folder.GetPath().AsNativePath());
	}

	/**
	 * Pushes a kind-1 model for the path and takes currentObj from its root, so currentObj matches
	 * the bound model. Nothing is pushed to historyStack here.
	 */
	public void navigateToPath(String path){
	    cloudModel = cloudService.pushModel(1, path);
	    currentObj = cloudModel.GetRoot();
	    LogUtils.debug("Setting CloudObj to Path: " + currentObj.GetPath().AsNativePath());
	    refreshFromModel();
	}

	private void reloadModel() {
		//Try to restore the existing model; if that throws, build one for the parent path
		try {
			// If popping throws, a model for the parent path of the current object, as computed by
			// getParentPath, is pushed instead.
			cloudModel = cloudService.popModel(1);
		} catch (RuntimeException e) {
			cloudModel = cloudService.pushModel(1, CloudObjChecks.getParentPath(currentObj.GetPath().AsNativePath()));
		}
		// currentObj follows the root of whichever model was obtained.
		currentObj = cloudModel.GetRoot();
		// The host refreshes only when the result is a file view.
		if (currentObj.IsViewFile() && hostActivity != null) {
			hostActivity.onRefresh();
		}
		refreshFromModel();
	}

	/**
	 * Applies the saved sort order, binds the model and resets header, banner, up text and title
	 * for currentObj. The list fades out and listLoaded is cleared, so the next onItemsLoaded
	 * fades it in and restores scroll.
	 */
	private void refreshFromModel(){
        Pair<SortTypes, SortDirection> sortPref = null;
        // Favorites share one sort preference stored under a fixed key; other views keep one per
        // native path.
        if (currentObj.IsViewFavorite()) {
            sortPref = NetworkUtil.getSortOrder("offline_file_sort");
        } else {
            sortPref = NetworkUtil.getSortOrder(currentObj.GetPath().AsNativePath());
        }

        // Without a stored preference the model's order is left unchanged.
        if (sortPref != null ){
        	cloudModel.SetSortOrder(sortPref.first, sortPref.second);
        }

        listAdapter.setModel(cloudModel);
        emptyView.setAlpha(0);
        // Link views and known roots hide the up header and allow the banner; every other folder
        // shows the header instead.
        if (!CloudObjChecks.isKnownRoot(currentObj) && !linkView) {
            listView.setHeaderShown(true);
            alertBanner.setShouldShow(false);
        } else {
            listView.setHeaderShown(false);
            alertBanner.setShouldShow(true);
        }
        // Up text names the parent: the app name when the parent is a known root, otherwise the
        // parent's display name.
        if (currentObj.IsViewFile() || currentObj.IsViewSearch()) {
            String parentPath = CloudObjChecks.getParentPath(currentObj.GetPath().AsNativePath());
            String parentDisplayName = CloudObjChecks.isKnownRootPath(parentPath) ? getString(R.string.app_name) :
                    CloudObjChecks.getParentDisplayName(currentObj.GetPath().AsNativePath());
            //Search results show a fixed parent name
            if (currentObj.IsViewSearch()) {
                if (CloudObjChecks.getComponent(parentPath, 0).equals("search")) {
                    String search = "Search";
                    parentDisplayName = search;
                }
            }
            listView.setUpDirTextForPath(parentDisplayName);
        }
        animateList(false);
        updateTitle();
        listLoaded = false;
	}

	/**
	 * Does nothing at a known root. A company folder for which isAncestorKnownRoot(..., 1) holds
	 * jumps to the personal file root and refreshes the host. Any other folder pops its saved row
	 * (0 if none) and reloads the previous model.
	 */
	final void navigateUp() {

		clearSelection();
		emptyView.setAlpha(0);
		if (!CloudObjChecks.isKnownRoot(currentObj)) {
			if (currentObj.IsCompany()) {
				if (CloudObjChecks.isAncestorKnownRoot(currentObj,1)) {
					navigateToPath(CopySwig.getFilePersonal().AsNativePath());
					if (hostActivity != null) {
						hostActivity.onRefresh();
					}
				} else {
					try {
						// Popped before reloadModel so onItemsLoaded can use it once the list
						// reports items.
						restoreScrollPosition = (Integer) historyStack.pop();
					} catch (EmptyStackException e) {
						restoreScrollPosition = 0;
					}
					reloadModel();
				}
			} else {
				try {
					restoreScrollPosition = (Integer) historyStack.pop();
				} catch (EmptyStackException e) {
					restoreScrollPosition = 0;
				}
				reloadModel();
			}
		}
	}

	/**
	 * Returns true when back was handled here and false to let the host act. The order matters: an
	 * open action mode is closed first, then search mode is left, then the view decides whether to
	 * go up.
	 */
	public boolean handleBack() {

		boolean consumed = true;
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
		} else if (searchMode) {
			// Leaving search hides the empty view and keyboard, clears the query and returns to
			// savedObj with a fresh model.
			searchMode = false;

			setEmptyVisible(false);

			ToastUtils.hideKeyboard(getActivity());

			searchView.setQuery("", false);
			currentObj = savedObj;
			setCurrentObject(currentObj);

			getActivity().invalidateOptionsMenu();

		} else if (currentObj.IsViewRevision()) {

			//Let the host handle it
			consumed = false;
		} else if (CloudObjChecks.isKnownRoot(currentObj)) {

			// At the top of a view, need to go up a level
			if (currentObj.IsViewFile() && currentObj.GetPath().AsNativePath()
					.equals(CopySwig
							.getFilePersonal()
							.AsNativePath())) {

                // Back at the personal file root is left to the host.
                consumed = false;
			} else {

				// Any other known root returns to the personal file root.
				navigateToPath(CopySwig.getFilePersonal()
						.AsNativePath());

				if (hostActivity != null) {
					hostActivity.onRefresh();
				}
			}
		} else if (linkView) {
			// In a link view, back stops at folders directly under the link root.
			String parentPath = CloudObjChecks.getParentPath(currentObj.GetPath().AsNativePath());
			//Do not go above the links root
			if (CopySwig.getLinkPersonal().AsNativePath().equals(parentPath)) {
				consumed = false;
			} else {
				navigateUp();
			}
		} else {
			navigateUp();
		}


		return consumed;
	}

	public void showBanner(String title, String body) {
		// Ignored until onViewCreated has set alertBanner.
		if (alertBanner != null) {
			alertBanner.setBanner(title, body);
		}
	}

	/**
	 * Adapter list events. Any positive count marks items as loaded; EVENT_UNKNOWN shows progress
	 * and sets header and banner; EVENT_REFRESH_FINISHED settles the empty view, progress and fast
	 * scroll, so a finish with 0 items shows the empty view.
	 */
	@Override
	public void onEvent(CallbackEvent event, int count) {

		if (count > 0) {
			onItemsLoaded(count);
		}

		if (event.equals(CallbackEvent.EVENT_UNKNOWN)) {
			refreshEmptyState();
		} else if (event.equals(CallbackEvent.EVENT_REFRESH_FINISHED)) {
			onListFinished(count);
		}
	}

	/**
	 * Maps an adapter position to its visible row view and returns null when that row is off
	 * screen. Adapter position 4 is list position 5; with first visible position 2 it is child 3.
	 */
	@Override
	public View provideView(CloudObj object, int position, int lengthRequested) {

		View view = null;
		int positionToUse = position + 1; //adjusting for the header
		int offsetPos = positionToUse - listView.getFirstVisiblePosition();

		if (listView.isPositionVisible(positionToUse)) {

			view = listView.getChildAt(offsetPos);
		}

		return view;
	}

	/**
	 * 16 items enable fast scroll; 15 or fewer disable it.
	 */
	private void onListFinished(int count) {

		if (count == 0) {
			setEmptyVisible(true);
		} else {
			setEmptyVisible(false);
		}

		setProgressVisible(false);

		if (count > 15) {
			listView.setFastScrollEnabled(true);
		} else {
			listView.setFastScrollEnabled(false);
		}

		LogUtils.info("List finished("+count+")");
	}

	/**
	 * Fades the empty view in or out, skipping when it is already in the requested state: fully
	 * opaque for show, transparent or not shown for hide. Nothing happens when the fragment is not
	 * added, since resources are needed.
	 */
	private void setEmptyVisible(final boolean visible) {
		if ((emptyView.getAlpha() == 1.0f && visible)
				|| (!visible && (emptyView.getAlpha() == 0.0f || !emptyView.isShown()))) {
			return;
		}
		if (isAdded()) {
			emptyView.post(new EmptyStateRunnable(this));
			int animLength = getResources().getInteger(R.integer.cuda_animation_length_default);
			if (visible) {
				AnimUtils.animateViewWithDuration(emptyView, R.animator.fade_in_scale, animLength);
			} else {
				AnimUtils.animateViewWithDuration(emptyView, R.animator.fade_out_scale, animLength);
			}
		}
	}
	
	/**
	 * First-load work runs once per model: fade the list in and, if a row was saved, scroll to it
	 * later, then reset the row so further loads do not scroll again.
	 */
	private void onItemsLoaded(int count) {
		if (count > 0) {
			setEmptyVisible(false);
		}

		if (!listLoaded) {
			if (listView != null) {
				animateList(true);
			}
			if (restoreScrollPosition != 0) {
				int temp;
				temp = restoreScrollPosition;
				Handler handler = new Handler();
				// A delay of 0 still defers the scroll to a later pass of the current thread's
				// message loop.
				handler.postDelayed(new ScrollToPositionRunnable(this, temp), 0);

				restoreScrollPosition = 0;
			}
			listLoaded = true;

		}
	}

	/**
	 * Used on an unknown event: root layout for known roots, up header otherwise, and the progress
	 * bar on.
	 */
	private void refreshEmptyState() {

		if (CloudObjChecks.isKnownRoot(currentObj)) {

			listView.setHeaderShown(false);
			alertBanner.setShouldShow(true);
		} else {
			listView.setHeaderShown(true);
			alertBanner.setShouldShow(false);
		}

		setProgressVisible(true);
	}

	/**
	 * Fades the list in or out with the short animation length; skipped when not added, since
	 * getResources would throw.
	 */
	@SuppressLint("NewApi")
    private void animateList(boolean show) {

		if (isAdded()) {
			if (show) {
				AnimUtils.animateViewWithDuration(listView, R.animator.fade_in, getResources().getInteger(R.integer.cuda_animation_length_short));
			} else {
				AnimUtils.animateViewWithDuration(listView, R.animator.fade_out, getResources().getInteger(R.integer.cuda_animation_length_short));
			}
		}
	}

	/**
	 * Called by the adapter for an item's own click target. Opens the row's context menu when the
	 * adapter has one for the item or the item is an active upload, and only with a row view, a
	 * list and no open action mode.
	 */
	@Override
	public void onItemClick(CloudObj object, View view) {

		boolean shouldShowMenu = (object.IsTransfer() && object.GetTransfer().getType().equals(YTransferDb.TYPE.TYPE_UPLOAD)
				&& object.GetTransfer().getState().equals(YTransferDb.STATE.ACTIVE));

		//Check if we have a menu for this item and that the action mode is not active
		if ((listAdapter.hasContextMenu(object) || shouldShowMenu)
				&& (view != null) && (actionMode == null) && (listView != null)) {
			listView.setSpawnedFromClick(true);
			listView.showContextMenuForChild(view);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		// Row positions include the header, hence the -1 to reach the adapter item.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		CloudObj pressed = (CloudObj) listAdapter.getItem(info.position - 1);
		// FileMenuBuilder fills the items and header; the chosen id comes back in
		// onContextItemSelected.
		FileMenuBuilder.populateMenu(pressed, menu);
		FileMenuBuilder.setMenuHeader(getActivity(), menu, pressed);
	}

	/**
	 * Maps a context menu id to an action on the pressed object, mostly wrapped in a one-item
	 * collection. Ids are compared with Actions values and with several literal ids. Returns true
	 * whenever a row was resolved, even if no branch matches.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean consumed = false;
		int id = item.getItemId();
		// Clearing any multi-selection leaves the pressed row as the only target.
		clearSelection();

		AdapterView.AdapterContextMenuInfo info =
				(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		CloudObj selectedObj = null;
		if (info != null) {
			CloudObj old = (CloudObj)listAdapter.getItem(info.position - 1);
			//Copy the object to a new persistent copy for the duration of
			//the menu actions
			selectedObj = new CloudObj(old);
		}

		if (selectedObj != null) {
			consumed = true;
			
			// Search hits are swapped for the root object of their linked path, so actions apply
			// to that object instead of the search entry.
			if (selectedObj.IsViewSearch()) {
				selectedObj = CloudObjChecks.loadRootObj(selectedObj.GetLinkedPath().AsNativePath());
			}

			if (id == Actions.ACTION_DELETE.swigValue()) { //delete
				confirmDelete(CloudObjCollectionUtils.toCollection(selectedObj), false);
			} else if (id == 101) {
				copyLink(selectedObj);
			} else if (id == Actions.ACTION_CREATE_LINK.swigValue()) { //Share
				shareCollection(CloudObjCollectionUtils.toCollection(selectedObj));
			} else if (id == Actions.ACTION_DOWNLOAD.swigValue()) {
				downloadCollection(CloudObjCollectionUtils.toCollection(selectedObj));
			} else if (id == 999) {
				promptDownloadLocation(CloudObjCollectionUtils.toCollection(selectedObj));
			} else if (id == Actions.ACTION_MARK_FAVORITE.swigValue()) {
				setFavorite(CloudObjCollectionUtils.toCollection(selectedObj), true);
			} else if (id == Actions.ACTION_UNMARK_FAVORITE.swigValue()) { //Remove favorite
				setFavorite(CloudObjCollectionUtils.toCollection(selectedObj), false);
			} else if (id == Actions.ACTION_MOVE.swigValue()) {
				moveCollection(CloudObjCollectionUtils.toCollection(selectedObj));
			} else if (id == Actions.ACTION_GET_LINKS.swigValue()) {
				callbacks.onItemMenuRequested(selectedObj);
			} else if (id == Actions.ACTION_CREATE_LINK.swigValue()) {
				shareCollection(CloudObjCollectionUtils.toCollection(selectedObj));
			} else if (id == Actions.ACTION_CANCEL_TRANSFER.swigValue()){
				cancelTransfers(CloudObjCollectionUtils.toCollection(selectedObj));
			} else if (id == Actions.ACTION_PAUSE_TRANSFER.swigValue()) {
				pauseTransfers(CloudObjCollectionUtils.toCollection(selectedObj));
			} else if (id == Actions.ACTION_RESUME_TRANSFER.swigValue()) {
				resumeTransfers(CloudObjCollectionUtils.toCollection(selectedObj));
			} else if (id == Actions.ACTION_START_SYNCING.swigValue()) {
				startSyncing(CloudObjCollectionUtils.toCollection(selectedObj));
			} else if (id == Actions.ACTION_STOP_SYNCING.swigValue()) {
				stopSyncing(CloudObjCollectionUtils.toCollection(selectedObj));
			} else if (id == Actions.ACTION_UNDELETE.swigValue()) {
				undeleteCollection(CloudObjCollectionUtils.toCollection(selectedObj));
			} else if (id == 102) {
                confirmObjectAction(selectedObj);
			} else if (id == 104) {
				saveFavoriteCopy(selectedObj);
			} else if (id == 105) {
                signDocument(selectedObj);
			} else if (id == 998) {
                openFile(selectedObj, 0);
			} else if (id == 997) {
                showInfo(selectedObj);
			} else if (id == 996) {
				removeLinks(CloudObjCollectionUtils.toCollection(selectedObj));
			}
		}

		return consumed;
	}

	/**
	 * Puts the object's link URL on the clipboard with a label from resources, then confirms with
	 * a toast.
	 */
	private void copyLink(CloudObj file) {

		AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_file_action, R.string.action_copy_link);

        ClipboardUtils.copyToClipboard(CopyApplication.getAppContext(),
                file.GetLink().getUrl(),
		        getString(R.string.copylink));

		ToastUtils.showToastResource(R.string.linkcopiedtoclipboard);
	}

	/**
	 * With fromKeyboard true the collection is deleted directly with a callback that refreshes on
	 * error; with false it goes through deleteItems with the activity and a success callback
	 * holding the collection. Every caller in this class passes false.
	 */
	private void confirmDelete(CloudObjCollection collection, boolean fromKeyboard) {
		if (fromKeyboard) {

			settingsStore.deleteCollection(collection, new RefreshOnErrorCallback(this));
		} else {

			settingsStore.deleteItems(getActivity(), collection, new DeleteSuccessCallback(this, collection));
		}
	}

	private void shareCollection(CloudObjCollection collection) {

		ShareController shareController = new ShareController(getActivity());
		shareController.share(collection);
	}

	private void confirmObjectAction(CloudObj file) {
		// RenameSuccessCallback receives this fragment for the follow-up.
		settingsStore.renameItem(getActivity(), file, new RenameSuccessCallback(this));
	}

	private void signDocument(CloudObj toSign){

		// Open directly when the signNow app is installed, otherwise show a dialog about signNow
		if (ConnectivityHelper.isPackageInstalled(getString(R.string.signNow_bundle_id))) {
			// OpenFlags.SIGN_NOW makes launchViewer start the view intent directly when that
			// package is present.
			openFile(toSign, OpenFlags.SIGN_NOW);
		} else {
			ConfirmationDialog dialog = new ConfirmationDialogBuilder(
					getString(R.string.signnow_headline),
					getString(R.string.use_signnow))
					.setImage(R.drawable.ic_signnow)
					.build();
			// PlayStoreLinkHandler receives the dialog's result.
			dialog.setListener(new PlayStoreLinkHandler(this));
			dialog.show(getFragmentManager(), "signNow");
		}
	}

	/**
	 * Favorites and local-view files open from their local paths at once. Others first pass
	 * checkAccess, whose CopyException message is shown as a toast, and then a blocking download
	 * whose callback carries openFlag onward.
	 */
	private void openFile(CloudObj file, long openFlag) {

		AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_file_action, R.string.action_open);

		if (file.IsFavorite() || file.IsViewLocal()) {
			openLocalCopy(file);
		} else {
			try{
				CopyException.checkAccess();
			} catch (CopyException e) {
				ToastUtils.showToast(e.getMessage());
				return;
			}

			BlockingDownloadDialog dialog = BlockingDownloadDialog.newInstance(file);
			dialog.setListener(new ObjectSelectCallback(this, openFlag));
			dialog.show(getFragmentManager(), "open");
		}
	}

	private void openLocalCopy(CloudObj selectedObj) {
		// Opens the favorite cache copy with no flags, keeping the cloud path for the editor
		// extra.
		launchViewer(CloudObjChecks.getFavoriteCachePath(selectedObj), selectedObj.GetPath().AsNativePath(), 0);
	}

	/**
	 * Chooses the local file to open: the transfer's local path, the favorite cache, or the cloud
	 * path with its root replaced by "/local". Non-favorites are recorded with the current folder
	 * and the time so checkLocalFileChanged can detect later edits.
	 */
	void openItem(CloudObj file, long openFlag) {

		String path;

		if (file.IsTransfer()) {
			path = file.GetTransfer().getLocalPath().AsNativePath();
		} else if (file.IsViewFavorite() || file.IsFavorite()) {
			path = CloudObjChecks.getFavoriteCachePath(file);
		} else {
			path = PathUtils.replaceRoot(file.GetPath().AsNativePath(), "/local");
		}

		launchViewer(path, file.GetPath().AsNativePath(), openFlag);

		if (!file.IsFavorite()) {
            // This timestamp is later compared with the file's lastModified.
            NetworkUtil.setLastOpenedFile(path,
                    currentObj.GetPath().AsNativePath(),
					System.currentTimeMillis());
		}
	}

	/**
	 * Tries specific targets first. With SIGN_NOW set and that package present, the view intent
	 * starts directly; extensions containing "kdb" go to a fixed package's launch intent; text
	 * types without READ_ONLY open for editing with the cloud path extra. If none of these started
	 * an activity, a chooser is offered for the first of VIEW, EDIT or INSERT_OR_EDIT that some
	 * app handles.
	 */
	private void launchViewer(String path, String cloudObjPath, long openFlag) {

		boolean chooseAction = true;

		String mimeType = CloudObjChecks.getMimeType(path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (mimeType != null) {
			intent.setDataAndType(Uri.parse("file://" + path), mimeType);

			// Bit test: with openFlag 0 the SIGN_NOW branch is skipped.
			if ((OpenFlags.SIGN_NOW & openFlag) == OpenFlags.SIGN_NOW){
				if (ConnectivityHelper.isPackageInstalled(getString(R.string.signNow_bundle_id))) {
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					startActivity(intent);
					chooseAction = false;
				}
			} else if(CloudObjChecks.getExtension(path) != null
                    && CloudObjChecks.getExtension(path).contains("kdb")){
				Intent launchIntent = CopyApplication
                        .getAppContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage("keepass2android.keepass2android");
				// Without that package the launch intent is null and the chooser path runs.
				if (launchIntent != null) {
					launchIntent.setData(Uri.parse("file://" + path));
					try {
						startActivity(launchIntent);
						chooseAction = false;
					} catch (ActivityNotFoundException e){
						e.printStackTrace();
					}
				}
			} else if (mimeType.contains("text") && (OpenFlags.READ_ONLY & openFlag) <= 0) {

				intent.setAction(Intent.ACTION_EDIT);
				intent.putExtra("com.torrinor.editor.CLOUDOBJ_PATH", cloudObjPath);
				try {
					startActivity(intent);
					chooseAction = false;
				} catch (ActivityNotFoundException e) {}
			}
		} else {
			// For an unknown type only the data URI is set, so the chooser checks go by the path
			// alone.
			intent.setData(Uri.parse("file://" + path));
		}
		if (chooseAction) {
			// Both branches above set the data, so the path is available here.
			if (CloudObjChecks.canHandleFile(CopyApplication.getAppContext(), intent.getData().getPath(), Intent.ACTION_VIEW)) {
				intent.setAction(Intent.ACTION_VIEW);
				try {
					startActivity(Intent.createChooser(intent, "Open with"));
				} catch (ActivityNotFoundException e) {
					ToastUtils.showToastResource(R.string.no_apps_installed_to_open_file);
				}
			} else if (CloudObjChecks.canHandleFile(CopyApplication.getAppContext(), intent.getData().getPath(), Intent.ACTION_EDIT)) {
				intent.setAction(Intent.ACTION_EDIT);
				try {
					startActivity(Intent.createChooser(intent, "Open with"));
				} catch (ActivityNotFoundException e) {
					ToastUtils.showToastResource(R.string.no_apps_installed_to_open_file);
				}
			} else if (CloudObjChecks.canHandleFile(CopyApplication.getAppContext(), intent.getData().getPath(), Intent.ACTION_INSERT_OR_EDIT)) {
				intent.setAction(Intent.ACTION_INSERT_OR_EDIT);
				try {
					startActivity(Intent.createChooser(intent, "Open with"));
				} catch (ActivityNotFoundException e) {
					ToastUtils.showToastResource(R.string.no_apps_installed_to_open_file);
				}
			} else {
				ToastUtils.showToastResource(R.string.no_apps_installed_to_open_file);
			}
		}
	}

	/**
	 * Runs only when requestPermission reports the write permission as granted; after the access
	 * check the files go to the default download path.
	 */
	private void downloadCollection(CloudObjCollection collection) {

		if (getBaseActivity().requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 112, null)) {

			AnalyticsTracker.getInstance().trackResourceEvent(R.string.category_file_action, R.string.action_download,
					currentObj.GetView(), collection.Size());
			try {
				CopyException.checkAccess();
			} catch (CopyException e) {
				ToastUtils.showToast(e.getMessage());
				return;
			}

			String path = CloudObjChecks.getDownloadPath();
			startDownloadService(collection, path);
		}
	}

	private void promptDownloadLocation(CloudObjCollection f) {
		// Same permission and access checks, then a storage browser picks the destination and
		// DownloadDestinationCallback receives it with the collection.
		if (getBaseActivity().requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 111, null)) {

			try {
				CopyException.checkAccess();
			} catch (CopyException e) {
				ToastUtils.showToast(e.getMessage());
				return;
			}

			FileBrowserFragment dialog = FileBrowserFragment.newStorageInstance();
			dialog.setPathListener(new DownloadDestinationCallback(this, f));
			dialog.show(fragmentManager, "download_dialog");
		}
	}

	private void saveFavoriteCopy(CloudObj file) {
		CloudObjCollection collection = CloudObjCollectionUtils.toCollection(file);
		saveFavoriteCopies(collection);
	}

	/**
	 * Tracks the count, then lets the user pick a folder in a move-type browser;
	 * SaveOfflineCallback receives the choice with the collection.
	 */
	private void saveFavoriteCopies(CloudObjCollection collection) {
		AnalyticsTracker.getInstance().trackResourceEvent(R.string.category_file_action,
                R.string.action_save_favorite_copy,
                "num", collection.Size());

		FileBrowserFragment dialog = FileBrowserFragment.newMoveInstance();
		dialog.setPathListener(new SaveOfflineCallback(this, collection));
		dialog.show(getFragmentManager(), "saveFavs");
	}

	void startDownloadService(CloudObjCollection f, String dirPath) {
		// Plain downloads are not quiet.
		startDownloadService(f, dirPath, false);
	}

	/**
	 * Starts the download service
	 */
	void startDownloadService(CloudObjCollection collection, String dirPath,
									  boolean quietTransfer) {


		// The chosen folder is stored as the download path before the service starts.
		NetworkUtil.setDownloadPath(dirPath);

		// The service receives the objects as the longs returned by getCptrAndReleaseOwnership,
		// packed into a long[] extra.
		long[] longArray = new long[(int)collection.Size()];
		for (int i = 0; i < collection.Size(); i++) {
			longArray[i] = collection.At(i).getCptrAndReleaseOwnership();
		}

		// Pass selected files to download in an intent to service
        Intent downloadIntent = new Intent(CopyApplication.getAppContext(), WorkerService.class);
        downloadIntent.setAction("com.torrinor.ACTION_DOWNLOAD");
		downloadIntent.putExtra("com.torrinor.EXTRA_DESTINATION", dirPath);
        downloadIntent.putExtra("com.torrinor.EXTRA_FILES", longArray);
        downloadIntent.putExtra("com.torrinor.EXTRA_QUIET_TRANSFER", quietTransfer);

        // Needs an attached activity to start the service.
        getActivity().startService(downloadIntent);
	}

	private void cancelTransfers(CloudObjCollection f) {
		AnalyticsTracker.getInstance().trackResourceEvent(R.string.category_file_action,
                R.string.action_cancel_transfer,
                "num", f.Size());

		// Cancel, resume and pause pass their longs as an ArrayList<Long> extra, unlike the long[]
		// used for downloads.
		ArrayList<Long> fileList = new ArrayList<>();
		for (int i = 0; i < f.Size(); i++) {
			fileList.add(f.At(i).getCptrAndReleaseOwnership());
		}

		Intent cancelIntent = new Intent(CopyApplication.getAppContext(), WorkerService.class);
        cancelIntent.setAction("com.torrinor.ACTION_CANCEL");
        cancelIntent.putExtra("com.torrinor.EXTRA_FILES", fileList);
        getActivity().startService(cancelIntent);
	}

	private void resumeTransfers(CloudObjCollection f) {
		ArrayList<Long> fileList = new ArrayList<>();
		for (int i = 0; i < f.Size(); i++) {
			fileList.add(f.At(i).getCptrAndReleaseOwnership());
		}

		Intent resumeIntent = new Intent(CopyApplication.getAppContext(), WorkerService.class);
        resumeIntent.setAction("com.torrinor.ACTION_RESUME");
        resumeIntent.putExtra("com.torrinor.EXTRA_FILES", fileList);
        getActivity().startService(resumeIntent);
	}

	private void pauseTransfers(CloudObjCollection f) {
		ArrayList<Long> fileList = new ArrayList<>();
		for (int i = 0; i < f.Size(); i++) {
			fileList.add(f.At(i).getCptrAndReleaseOwnership());
		}

		Intent pauseIntent = new Intent(CopyApplication.getAppContext(), WorkerService.class);
        pauseIntent.setAction("com.torrinor.ACTION_PAUSE");
        pauseIntent.putExtra("com.torrinor.EXTRA_FILES", fileList);
        getActivity().startService(pauseIntent);
	}

	private void setFavorite(final CloudObjCollection collection, final boolean favorite) {

		// Empty collections are ignored; the first item and the new flag go to PinToggleCallback.
		if (collection.Size() > 0) {
			CloudObj firstItem = collection.At(0);
			cloudService.markFavorite(collection, favorite,
					new PinToggleCallback(this, favorite, firstItem));
		}
	}

	private void moveCollection(CloudObjCollection collection) {
		try{
			CopyException.checkAccess();
		} catch (CopyException e) {
			ToastUtils.showToast(e.getMessage());
			return;
		}

		// The move destination browser starts at the local root for local views, otherwise at the
		// first two path components of the current folder.
		FileChooserFragment dialog;
		if (currentObj.IsViewLocal()) {
			dialog = FileChooserFragment.newInstanceWithPath(activity.getString(R.string.move), getString(R.string.ok), true, CopySwig.getLocal().AsNativePath());
		} else {
			dialog = FileChooserFragment.newInstanceWithPath(activity.getString(R.string.move), getString(R.string.ok), true, CloudObjChecks.getRootTwoComponents(currentObj.GetPath().AsNativePath()));
		}

		dialog.setChooserListener(new MoveFolderCallback(this, collection, dialog));
		dialog.show(fragmentManager, "mover_dialog");
	}

	private void showInfo(CloudObj file) {
		callbacks.onItemMenuRequested(file);
	}

	private void requestUpload() {
		// The host handles the upload for currentObj once read permission is granted.
		if (getBaseActivity().requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 110, null)) {
			callbacks.onItemSelected(currentObj);
		}
	}

	private void showSortDialog() {

		// Launch sort popup
		SortDialogFragment dialog = SortDialogFragment.newInstance();
		dialog.setCallback(new SortOrderCallback(this));
		dialog.show(getFragmentManager(), "sortChoice");
	}

	private void startSyncing(CloudObjCollection collection) {
		AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_file_action, R.string.action_start_syncing);

		// A literal label is shown while joining; SyncStartCallback gets the dialog and collection
		// to finish up.
		ProgressHudDialog progress = ProgressHudDialog.newInstance("Joining Share", R.color.accentColor);
		cloudService.startSyncing(collection, new SyncStartCallback(this, progress, collection));
		progress.show(getFragmentManager(), "start_sync");
	}

	private void stopSyncing(CloudObjCollection collection) {

		AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_file_action, R.string.action_stop_syncing);

		// Same pattern as startSyncing, with SyncStopCallback.
		ProgressHudDialog progress = ProgressHudDialog.newInstance("Leaving Share", R.color.accentColor);
		cloudService.stopSyncing(collection, new SyncStopCallback(this, progress, collection));
		progress.show(getFragmentManager(), "stop_sync");
	}

	/**
	 * Builds the progress text from the count: one link gives "Removing link <name> from inbox",
	 * three give "Removing link 3 links from inbox". The dialog cannot be dismissed, and
	 * RemoveLinkCallback receives it.
	 */
	private void removeLinks(CloudObjCollection collection) {

		StringBuilder toastBuilder = new StringBuilder("Removing link ");
		if (collection.Size() == 1) {
			toastBuilder.append(collection.At(0).GetLink().getName());
		} else {
			toastBuilder.append(collection.Size()).append(" links");
		}
		ProgressHudDialog toastProgress = ProgressHudDialog.newInstance(toastBuilder.append(" from inbox").toString(),
				R.color.accentColor);
		toastProgress.setCancelable(false);
		toastProgress.show(getFragmentManager(), "remove link progress");

		AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_file_action, R.string.action_remove_from_inbox);
		cloudService.removeLink(collection, new RemoveLinkCallback(this, toastProgress));
	}

	private void undeleteCollection(CloudObjCollection collection) {

		AnalyticsTracker.getInstance().trackResourceEvent(R.string.category_file_action, R.string.action_undelete, "num", collection.Size());
		// UndeleteCallback gets this fragment for the follow-up.
		cloudService.undelete(collection, new UndeleteCallback(this));
	}

	/**
	 * Reloads the adapter; with showLoading the progress bar appears and RefreshRunnable is posted
	 * on it 2000 ms later.
	 */
	void refreshList(boolean showLoading) {
	 
		AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_app_action, R.string.action_explicit_refresh);
		
		listAdapter.refresh();

		if (showLoading) {

			setProgressVisible(true);
			progressBar.postDelayed(new RefreshRunnable(this), 2000);
		}
	}

	/**
	 * Compares the last opened file's modification time with the time stored by openItem. A file
	 * opened at time t and saved at t+5000 ms triggers the prompt. The dialog cannot be cancelled,
	 * so the user must answer, and FileSelectionHandler gets the path.
	 */
	private void checkLocalFileChanged() {
		String path = NetworkUtil.getLastFile();
		if (path != null) {
			File f = new File(path);
			if (f.exists()) {
				if (f.lastModified() > NetworkUtil.getLastOpenedFileTime()) {

					String fileName = CloudObjChecks.getFileNameFromPath(path);
					
					ConfirmationDialog dialog = new ConfirmationDialogBuilder(
							getString(R.string.file_changed), fileName + " " + getString(R.string.change_upload_prompt))
							.setPositiveText(getString(R.string.yes))
							.setNegativeText(getString(android.R.string.no))
							.build();
					dialog.setListener(new FileSelectionHandler(this, path));
					dialog.setCancelable(false);
					dialog.show(getFragmentManager(), "file changed");
				}
			}
		}
	}

	void setProgressVisible(boolean visible) {
		AnimUtils.fadeViewVisibility(visible, progressBar);
	}

	private void showNewFolderDialog() {
		InputDialog dialog = InputDialog.createWithHint(getString(R.string.create_folder),
				getString(R.string.enter_folder_name),
				getString(R.string.new_folder));
		// CreateFolderDialogListener receives the entered name.
		dialog.setListener(new CreateFolderDialogListener(this));
		dialog.show(fragmentManager, "input_new_folder");
	}

	/**
	 * Rebuilds the action menu on every check change, titles it with the checked count, then
	 * prunes items for the whole selection outside the favorites view. When the view offers no
	 * action menu and nothing is left checked, the selection is cleared.
	 */
	@Override
	public void onItemCheckedChanged(ActionMode mode, int position, long id, boolean checked) {

		boolean shouldShowActionMode = populateActionMenu(mode, checked);
		
		int checkCount = listView.getCheckedCount();
		mode.setTitle("" + checkCount);
		if (shouldShowActionMode) {

			if (!currentObj.IsViewFavorite()) {
				boolean selectionHasDir = false;
				boolean selectionHasAllFav = true;
				boolean selectionHasSharePath = false;
				boolean selectionHasAllLinks = true;
				// Walks the sparse array of checked positions; only entries set to true count, and
				// keys include the header, so the adapter index is key - 1.
				for (int i = 0; i < listView.getCheckedItemPositions().size(); i++) {
					int key = listView.getCheckedItemPositions().keyAt(i);
					// get the object by the key.
					if (listView.getCheckedItemPositions().get(key, false)) {
						CloudObj obj = (CloudObj)listAdapter.getItem(key-1);
						if (obj != null) {
							if (obj.IsDir()) {
								selectionHasDir = true;
							}
							if (!obj.IsFavorite()) {
								selectionHasAllFav = false;
							}
							String path = obj.GetPath().AsNativePath();
							if (CloudObjChecks.isSharePath(path)) {
								selectionHasSharePath = true;
							}

							if (!(obj.IsLink())) {
								selectionHasAllLinks = false;
							}
						}
					}
				}

				if (actionMode != null) {
					// Any folder removes the add-favorite item.
					if (selectionHasDir) {

						actionMode.getMenu().removeItem(R.id.add_fav);
					}

					if (selectionHasAllFav) {

						// An all-favorite selection swaps the add item for remove_from_device.
						actionMode.getMenu().removeItem(R.id.add_fav);
						actionMode.getMenu().add(0, R.id.remove_from_device, 0, R.string.remove_favorite);
					}

					// Any share path removes share, delete, both favorite toggles and move.
					if (selectionHasSharePath) {
						actionMode.getMenu().removeItem(R.id.menu_share);
						actionMode.getMenu().removeItem(R.id.delete);
						actionMode.getMenu().removeItem(R.id.add_fav);
						actionMode.getMenu().removeItem(R.id.remove_from_device);
						actionMode.getMenu().removeItem(R.id.file_action_move);
					}
					// Copy-link stays only when every checked item is a link.
					if (!selectionHasAllLinks) {
						actionMode.getMenu().removeItem(R.id.share_copy_link);
					}
				}
			}
		} else {
			if (checkCount == 0) {
				clearSelection();
			}
		}
	}

	@Override
	public ActionMode startMultiSelect(ActionMode.Callback callback) {
		// The action mode is started from the host's toolbar.
		return callbacks.getToolbar().startActionMode(callback);
	}

	/**
	 * Clears and refills the action menu for currentObj's view and returns whether the view has
	 * one. File and search views, favorites and link roots always do; inside a link folder only
	 * when the checked item allows download; other views do not. A true isChecked also stores the
	 * mode and recolors the status bar.
	 */
	private boolean populateActionMenu(ActionMode mode, boolean isChecked) {
		final Menu menu = mode.getMenu();
		boolean populated;
		// Clearing first keeps repeated calls from adding items twice.
		menu.clear();
		if (isChecked) {
			ConnectivityHelper.setStatusBarColor(getActivity(), getResources().getColor(R.color.slate));
			actionMode = mode;
		}
		if (currentObj.IsViewFile() || currentObj.IsViewSearch()) {
			if (actionMode != null) {
				if (actionMode.getMenuInflater() != null) {
					actionMode.getMenuInflater().inflate(R.menu.browser_fragment_cmenu, menu);
				}
			}
			populated = true;
		} else if (currentObj.IsViewLink()) {
			if (CloudObjChecks.isKnownRoot(currentObj)) {
				if (actionMode != null) {
					if (actionMode.getMenuInflater() != null) {
						actionMode.getMenuInflater().inflate(R.menu.browser_fragment_cmenu_link, menu);
					}
				}
				populated = true;
			} else {
				// The checked item is read through the list, so its position includes the header.
				CloudObj obj = (CloudObj) listView.getItemAtPosition(listView.getCheckedItem());
				if ((obj.GetActions() & Actions.ACTION_DOWNLOAD.swigValue()) > 0) {
					if (actionMode != null) {
						if (actionMode.getMenuInflater() != null) {
							actionMode.getMenuInflater().inflate(R.menu.browser_fragment_cmenu_link_inside, menu);
						}
					}
					populated = true;
				} else {
					populated = false;
				}
			}
		} else if (currentObj.IsViewFavorite()) {
			if (actionMode != null) {
				if (actionMode.getMenuInflater() != null) {
					actionMode.getMenuInflater().inflate(R.menu.browser_fragment_cmenu_offline_files, menu);
				}
			}
			populated = true;
		} else {
			populated = false;
		}

		return populated;
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Returning false aborts the action mode, as ActionMode.Callback specifies.
		return populateActionMenu(mode, true);
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// The menu is built in onCreateActionMode and onItemCheckedChanged, so nothing is prepared
		// here.
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		// Collected before clearSelection unchecks the rows; every click, matched or not, ends the
		// selection and returns true.
		CloudObjCollection collection = CloudObjCollectionUtils.fromCheckedItems(listView);
		
		switch(item.getItemId()) {
			case R.id.menu_share:

				shareCollection(collection);
				break;

			case R.id.delete:

				confirmDelete(collection, false);
				break;

			case R.id.download:

				downloadCollection(collection);
				break;

			case R.id.download_to:

				promptDownloadLocation(collection);
				break;

			case R.id.add_fav:

				setFavorite(collection, true);
				break;

			case R.id.file_action_move:

				moveCollection(collection);
				break;

			case R.id.menu_remove_link:

				removeLinks(collection);
				break;

			case R.id.remove_from_device:

				setFavorite(collection, false);
				break;

			case R.id.offline_copy:

				saveFavoriteCopies(collection);
				break;
		}
		clearSelection();

		return true;
	}

	@Override
	@SuppressLint("NewApi")
	public void onDestroyActionMode(ActionMode mode) {
		// Restores the status bar color changed when a row was checked.
		ConnectivityHelper.setStatusBarColor(activity, getResources().getColor(R.color.offsetColor));
		clearSelection();
	}

	/**
	 * Ends the action mode, restores the status bar color and unchecks rows; it also works when
	 * nothing is selected.
	 */
	final void clearSelection() {
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
		}
		ConnectivityHelper.setStatusBarColor(activity, getResources().getColor(R.color.offsetColor));
		if (listView.getCheckedCount() > 0) {
			listView.uncheckAll();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.qa_logout:
				try {

					// A ClassCastException thrown by logout is swallowed.
					CopyApplication.logout();
				} catch (ClassCastException ignored) {
				}
				break;
		}
	}

	/**
	 * A link view hides the up header in refreshFromModel and stops back navigation at the link
	 * root.
	 */
	public void setLinkView(boolean val) {
		this.linkView = val;
	}
}
