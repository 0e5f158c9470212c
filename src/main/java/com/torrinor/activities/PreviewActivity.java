/*
 * Shows cloud files full screen in one of two modes: a swipeable gallery of thumbnailable objects
 * from a YCloudObjModel, or a single PDF rendered by MuPDFCore with a page seek bar and a preview
 * image. onCreate picks the mode from the saved state or the intent and rebuilds native objects
 * from long pointers with createFromPtr. onResume registers the cast and fallback listeners and
 * either opens the document or places the pager, and onPause removes them again. In gallery mode
 * the start position is resolved either in onResume after a restore or when the list-finished
 * event arrives. Menu actions work on the object at currentPage, or on documentObj in document
 * mode.
 */
package com.torrinor.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyroza.common.util.AnimUtils;
import com.cyroza.common.util.LogUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.adapter.AdapterListener;
import com.torrinor.adapter.CloudObjPagerAdapter;
import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.core.CastStateListener;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.FallbackListener;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.pdf.CancellableAsyncTask;
import com.torrinor.pdf.CancellableTaskDefinition;
import com.torrinor.pdf.MuPDFCore;
import com.torrinor.pdf.MuPDFPageAdapter;
import com.torrinor.pdf.MuPDFReaderView;
import com.torrinor.pdf.OutlineActivityData;
import com.torrinor.services.WorkerService;
import com.torrinor.share.ShareController;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.CloudObjCollectionUtils;
import com.torrinor.menu.DataSync;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.view.CloudObjItemView;
import com.torrinor.widgets.InfiniteViewPager;
import com.devspark.robototextview.widget.RobotoTextView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;

/**
 * Listens to its own pager for page changes, acts as the pager adapter's source through
 * AdapterListener, and takes cast and fallback callbacks from the cast controller while resumed.
 */
public class PreviewActivity extends CopyActivity implements ViewPager.OnPageChangeListener,AdapterListener,FallbackListener,CastStateListener {
    InfiniteViewPager viewPager;
    CloudObjPagerAdapter pagerAdapter;
    private TextView titleText; 
    /**
     * Position chosen for the pager while placing it; onPageSelected uses its own local of the
     * same name.
     */
    private int pageIndex;
	/**
	 * Folder object from EXTRA_FILES on a fresh gallery launch; stays null after a restore,
	 * because onCreate does not read it back from the bundle.
	 */
	private CloudObj sourceObj;
    /**
     * Chooses between the PDF branch and the gallery branch in almost every lifecycle and menu
     * method.
     */
    private boolean isDocumentMode;
    
    MuPDFCore core;
    private CloudObj documentObj;
    /**
     * Native path of the object to open first in gallery mode; set from the intent, or by
     * onRestoreInstanceState after a restore.
     */
    private String startPath;
    MuPDFReaderView readerView;
	CancellableAsyncTask<Void, Bitmap> renderTask;
	CloudObj currentObj;
	/**
	 * Bitmap that the preview render task draws into, sized from the pdf_preview dimensions in
	 * loadDocument.
	 */
	Bitmap point;
	boolean isLink;
	Handler handler; 
	YCloudObjModel dataModel;
	RelativeLayout previewContainer;
	ImageView previewImage;
	/**
	 * -1 means no gallery position has been chosen yet; onEvent only looks up startPath while it
	 * is negative.
	 */
	int currentPage = -1;
	RobotoTextView pageText;
	private boolean controlsVisible = false;
	private ViewSwitcher viewSwitcher;
	private FrameLayout pdfContainer;
	/**
	 * True only after a restore, when onResume must look up startPath itself instead of waiting
	 * for the list-finished event.
	 */
	private boolean needsPositionLookup = false;
	/**
	 * Posted by scheduleHide one second after each title update; a later update removes the
	 * pending post before posting again.
	 */
	private Runnable hideRunnable = new PreviewCleanupRunnable(this);
	boolean isFavorite = false;
	private String localPath;
	/**
	 * Page to open a restored document at; loadDocument consumes it and resets it to 0.
	 */
	private int startIndex = 0;
	/**
	 * Set in onSaveInstanceState so that onDestroy leaves the data model open after its pointer
	 * has gone into the bundle.
	 */
	private boolean isSavingState = false;
	SeekBar seekBar;
	/**
	 * Seek bar units per document page, computed in loadDocument.
	 */
	int seekStep;
	int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before content is set, so this call comes before
    	// super.onCreate and setContentView.
    	getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    	// setting up activity
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setupActionBar();
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        
        // get references to the view
        viewPager = (InfiniteViewPager) findViewById(R.id.view_pager);
        // Keeps three pages on each side of the current one attached, which is the set of children
        // findPageView can search.
        viewPager.setOffscreenPageLimit(3);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.switcher);
        pdfContainer = (FrameLayout) findViewById(R.id.pdfView);
        previewContainer = (RelativeLayout) findViewById(R.id.pdfPreviewContainer);
        previewImage = (ImageView) findViewById(R.id.pdfImagePreview);
        seekBar = (SeekBar) findViewById(R.id.pdfSeekBar);
        pageText = (RobotoTextView) findViewById(R.id.pdfPreviewPageText);
       // where did we arrive from
        if (getIntent().hasExtra("com.torrinor.activities.PreviewActivity.EXTRA_FILES") && getIntent().hasExtra("com.torrinor.activities.PreviewActivity.EXTRA_START_POSITION") || getIntent().hasExtra("com.torrinor.activities.PreviewActivity.EXTRA_DOCUMENT_PATH")) {
        	// the required extras are present
        } else {
        	// The check passes with both EXTRA_FILES and EXTRA_START_POSITION, or with
        	// EXTRA_DOCUMENT_PATH alone, since && binds tighter than ||.
        	throw new IllegalStateException("Must pass files and start position");
        }
        // should we restore
        if(savedInstanceState != null){
        	// check if we should restore into document mode or a list mode
        	if(savedInstanceState.containsKey("com.torrinor.activities.PreviewActivity.EXTRA_DOCUMENT_PATH")){
        		// Only the document branch of onSaveInstanceState writes this key, so its presence
        		// alone marks a saved document session.
        		documentObj = CloudObj.createFromPtr(savedInstanceState.getLong("com.torrinor.activities.PreviewActivity.EXTRA_DOCUMENT_PATH"));
        		localPath = savedInstanceState.getString("com.torrinor.activities.PreviewActivity.EXTRA_DOCUMENT_LOCAL_PATH");
        		startIndex = savedInstanceState.getInt("com.torrinor.activities.PreviewActivity.EXTRA_START_POSITION", 0);
                isDocumentMode = true;    
                isLink = savedInstanceState.getBoolean("com.torrinor.activities.PreviewActivity.EXTRA_IS_LINK",false);
                // onRestoreInstanceState runs after onCreate and before onResume, so the saved
                // page and path are only known by onResume, which does the lookup.
                needsPositionLookup = true;
        	} else {
        		// load with a list
		        isDocumentMode = false;
		        isLink = savedInstanceState.getBoolean("com.torrinor.activities.PreviewActivity.EXTRA_IS_LINK",false);
		        // Reuses the model whose pointer onSaveInstanceState put into the bundle instead
		        // of building a new list, so no list-finished event is needed to place the pager.
		        dataModel = YCloudObjModel.createFromPtr(savedInstanceState.getLong("com.torrinor.activities.PreviewActivity.EXTRA_DATA_MODEL",0));
		        needsPositionLookup = true;
		        needsPositionLookup = true;
        	}
        } else {
        //if no saved state then launch is based on the intent
	        if (getIntent().hasExtra("com.torrinor.activities.PreviewActivity.EXTRA_DOCUMENT_PATH")) {
	            // The document must already have a transfer with a local file, since its native
	            // path is read on the next line and used by loadDocument.
	            documentObj = CloudObj.createFromPtr(getIntent().getLongExtra("com.torrinor.activities.PreviewActivity.EXTRA_DOCUMENT_PATH", 0));
	            // get the local path of the transfer
	            localPath = documentObj.GetTransfer().getLocalPath().AsNativePath();     
	            isDocumentMode = true; 
	            isLink = getIntent().getBooleanExtra("com.torrinor.activities.PreviewActivity.EXTRA_IS_LINK", false);
	        } else {
	            isDocumentMode = false;     
	            sourceObj = CloudObj.createFromPtr(getIntent().getLongExtra("com.torrinor.activities.PreviewActivity.EXTRA_FILES", 0));
	            startPath = getIntent().getStringExtra("com.torrinor.activities.PreviewActivity.EXTRA_START_POSITION");
	            isLink = getIntent().getBooleanExtra("com.torrinor.activities.PreviewActivity.EXTRA_IS_LINK",false);
	        	// Builds a fresh list model under sourceObj that yields only thumbnailable
	        	// entries, with 2048 as the thumbnail size; the pager is placed later from
	        	// onEvent.
	        	dataModel = CopyApplication.getApiSession().pushModel(0, sourceObj);
	        	dataModel.SetThumbnailableOnly(true);
	        	dataModel.SetThumbnailSize(2048);
	        	dataModel.SetPageSize(Integer.MAX_VALUE);
	        	needsPositionLookup = false;
	        }
        }
        // setup the pager adapter
        pagerAdapter = new CloudObjPagerAdapter(this, dataModel, this);
        // In document mode dataModel is still null when the adapter is built here; that adapter is
        // only used by the gallery branches.
        viewPager.setAdapter(pagerAdapter);
        // hide viewpager until we need it
        viewPager.setAlpha(0);
        // The pager stays transparent and invisible until a position is chosen, so the first item
        // never flashes before the jump to the start page.
        viewPager.setVisibility(View.INVISIBLE);
    }
    
    // start activity
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
    protected void onResume() {
		// resume activity and track screen
        super.onResume();
        isSavingState = false;
        // Listeners are set here and cleared again in onPause, so the cast controller only calls
        // back into a resumed activity.
        AnalyticsTracker.getInstance().trackScreen(this);
		// convenience logging
		LogUtils.info("View Pager size (" + viewPager.getHeight() + "," + viewPager.getWidth() + ")");
        // start Google Cast listener
        CopyApplication.getCastController().setListener(this);
        // register the fallback listener
        CopyApplication.getCastController().setFallbackListener(this);
        // Activation follows listener registration so that early callbacks already reach this
        // activity.
        CopyApplication.getCastController().startScan();
		
		// Gallery mode: the adapter source must be attached before the page listener, so page
		// events only arrive once the adapter can answer.
		if (!isDocumentMode) {
			// set this as the data source for the view pager adapter
	        pagerAdapter.setSource(this);
	        // tell the view pager that we need to be notified (AFTER starting to listen to the adapter)
			viewPager.setOnPageChangeListener(this);
			// After a restore the model already holds its items, so the position is found now; a
			// path that cannot be resolved throws and falls back to page 0.
			if(needsPositionLookup){
				try {
					// find the position based on the id we got from the last activity call
		        	pageIndex = (int)dataModel.FindIndexByPath(startPath);
		        	CloudObj obj = dataModel.FindByPath(startPath);
		        	LogUtils.info("starting at pos " + pageIndex + " for obj " + obj.GetDisplayName());
				} catch(RuntimeException ex){
		    		pageIndex = 0;
		    	}
		    	currentPage = pageIndex;
				viewPager.setCurrentItem(pageIndex, false);
	        	// update title
	        	updatePageTitle(currentPage);
	        	needsPositionLookup = false;
				// show the view
		        if (!viewPager.isShown()) {
		        	viewPager.setVisibility(View.VISIBLE);
		            // After a restore the pager is made visible and faded in here, because no
		            // list-finished event will do it.
		            AnimUtils.animateView(viewPager, R.animator.fade_in);
		        }
			}
		} else {
			// Opens the PDF once and titles it with the displayed index plus one, so
			// the first page reads as 1.
			if (core == null) loadDocument(localPath);
			if (readerView != null) updatePageTitle(readerView.getDisplayedViewIndex()+1);
		}
		// security enforcement
		if(NetworkUtil.isPasscodeEnabled() && !DataSync.checkTimeout()){
			// timeout reached, show the passcode screen (don't handle and forget about it)
			Intent passcodeIntent = new Intent(this, PasscodeActivity.class);
			// A passcode screen is started on top when passcode protection is on and
			// DataSync.checkTimeout returns false; this activity keeps running underneath.
			passcodeIntent.setAction("AUTHENTICATE");
			startActivity(passcodeIntent);
		} else if (pagerAdapter != null && pagerAdapter.hasItems()) {
			// show the view based on the adapter
            AnimUtils.animateView(viewPager, R.animator.fade_in);
		}
	}
	
	/**
	 * Undoes onResume: clears the page listener, deactivates the cast controller before removing
	 * its listeners, and detaches the adapter source in gallery mode.
	 */
	@Override
	protected void onPause() {
		// unregister the listener in the activity
        viewPager.setOnPageChangeListener(null);
		// remove session listeners to prevent leaks!
        CopyApplication.getCastController().stopScan();
        CopyApplication.getCastController().setListener(null);
        CopyApplication.getCastController().setFallbackListener(null);
        if(!isDocumentMode){
        	// remove the listener from the adapter
	        pagerAdapter.setSource(null);
        }
        // remove view
        AnimUtils.animateView(viewPager,R.animator.fade_out);
        super.onPause();
    }
	
	@Override
    public void onStop() {
    	// The cast controller is stopped on every stop, separately from the deactivate call in
    	// onPause.
    	super.onStop();
    	CopyApplication.getCastController().stop();
    }
	
	@Override
    protected void onDestroy() {
        // The data model is closed only when its pointer was not handed to a saved state; the flag
        // is then reset for the next save.
        super.onDestroy();
        // release adapter
        pagerAdapter = null;
        if(!isSavingState && !isDocumentMode){
        	// close the session model, if it's not being reused in the saved instance state
        	dataModel.Close();
        }
        isSavingState = false;
        if(readerView != null){
        	// remove adapter
        	readerView.setAdapter(null);
        }
        // The render task is cancelled and the core destroyed before core, readerView and
        // renderTask are dropped.
        if(renderTask != null){
        	renderTask.cancelAndWait();
        }
        if(core != null){
        	core.onDestroy();
        }
        core = null;
        // clear the local reference
        readerView = null;
        renderTask = null;
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Prepare the Screen's standard options menu to be displayed.  
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// call the super method
		boolean result = super.onPrepareOptionsMenu(menu);
		// find the Google Cast menu item
		MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
		// The cast icon reflects whether a session is connected, while its visibility depends only
		// on isCastAvailable, so it stays hidden without a target.
		boolean isConnected = CopyApplication.getCastController().isConnected();
		// see if we have anything to show, it is important to hide the icon if no routes available
		boolean hasPlayableContent = CopyApplication.getCastController().isCastAvailable();
		// check if we have a connection and change the icon
		if (isConnected) {
            mediaRouteMenuItem.setIcon(R.drawable.ic_cast_connected);
        } else {
        	mediaRouteMenuItem.setIcon(R.drawable.ic_cast);
        }
		// in any case set the visibility
		mediaRouteMenuItem.setVisible(hasPlayableContent);
        // return the result
        return result;
	}
	
	/**
	 * Inflate the options menu.  
	 */
	@Override
	public boolean onCreateOptionsMenu(final android.view.Menu menu) {
		// Menu layout is adjusted by link status first and then by restricted path; removing an
		// item twice is harmless, since removeItem ignores absent ids.
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.gallery_menu, menu);
        // check if this is just a link without the meta data
        if(isLink){
	    	// link ==> no favorite, download or share
	        menu.removeItem(R.id.menu_favorite);
	    	menu.removeItem(R.id.menu_download);
	    	// Link previews get neither favorite, download nor share.
	    	menu.removeItem(R.id.menu_share);
        } else {
	    	// no link ==> reflect the favorite state of the current object
	    	menu.findItem(R.id.menu_favorite).setChecked(isFavorite);
        	// The icon follows the checked state, which was just copied from isFavorite as set by
        	// the last updatePageTitle.
        	menu.findItem(R.id.menu_favorite).setIcon(menu.findItem(R.id.menu_favorite).isChecked() ? R.drawable.ic_favorite_selected : R.drawable.ic_favorite_unselected);
	    }
        // hide share and favorite for restricted paths
        if (isDocumentMode) {
			// Restricted paths lose share and favorite in both modes; in gallery mode the folder
			// path is checked, and the check is skipped while sourceObj is null after a restore.
			if (CloudObjChecks.isRestrictedPath(documentObj.GetPath()
					.AsNativePath())) {
				// no menu
				menu.removeItem(R.id.menu_share);
				menu.removeItem(R.id.menu_favorite);
			}
		} else {
			if (sourceObj != null)
				if (CloudObjChecks
						.isRestrictedPath(sourceObj.GetPath().AsNativePath())) {
					// no menu
					menu.removeItem(R.id.menu_share);
					menu.removeItem(R.id.menu_favorite);
				}
		}
		// return super method
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Handle action bar item clicks here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// switch over the different items
		switch (item.getItemId()) {
		case android.R.id.home:
        	// go back
        	onBackPressed();
            // Home consumes the event directly; every other item falls through to the super call.
            return true;
        case R.id.menu_share:
            // send file
        	shareFile();
        	break;
        case R.id.menu_download:
        	// store local
        	downloadFile();
        	break;
        case R.id.menu_delete:
        	// show confirmation dialog, and delete afterwards
	        confirmDelete();
	        break;
        case R.id.media_route_menu_item:
        	// show the media route dialog
        	CopyApplication.getCastController().showRouteDialog(this).show();
        	break;
        case R.id.menu_favorite:
        	// toggle favorite flag
        	toggleFavorite();
        	break;
        default:
        	break;
        }
	    // call the super method
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Requests the opposite of the cached isFavorite for the current object; ToggleFlagCallback
	 * receives the result.
	 */
	private void toggleFavorite(){
		// get current object
		CloudObj obj = null;
		if(isDocumentMode){
			obj = documentObj;
		} else {
			obj = pagerAdapter.getItemAt(currentPage);
		}
		if(obj != null){
			// start the toggle process
		    CopyApplication.getApiSession().markFavorite(CloudObjCollectionUtils.toCollection(obj), !isFavorite, new ToggleFlagCallback(this));
		}
	}
	
	private void downloadFile(){
		// download the current file
		AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_file_action, R.string.action_download);
	    // create workerservice intent
		CloudObj obj = null;
		if(isDocumentMode){
			// Document mode wraps a new CloudObj built from documentObj, so the pointer released
			// into the intent belongs to that new object and documentObj keeps its own.
			obj = new CloudObj(documentObj);
		} else {
			obj = pagerAdapter.getItemAt(currentPage);
		}
		if(obj != null){
		    Intent intent = new Intent(CopyApplication.getAppContext(), WorkerService.class);
		    intent.setAction("com.torrinor.ACTION_DOWNLOAD");
		    // The download directory is both the destination extra and the folder refreshed in the
		    // notification helper before the service starts.
		    intent.putExtra("com.torrinor.EXTRA_DESTINATION", CloudObjChecks.getDownloadPath());
		    // update the download folder
		    CopyApplication.getNotificationHelper().setViewUri(CloudObjChecks.getDownloadPath());
		    // the files to download
		    intent.putExtra("com.torrinor.EXTRA_FILES", new long[] { obj.getCptrAndReleaseOwnership() });
		    // start worker service
		    startService(intent);
		    // show a toast
			ToastUtils.showToast(getString(R.string.downloading) + "...");
		}
	}
	
	/**
	 * Shares the current object, or documentObj in document mode, as a one-element collection;
	 * nothing happens when the gallery has no item at currentPage.
	 */
	private void shareFile() {
		// trigger the sharing process
		CloudObj obj = null;
		if(isDocumentMode){
			obj = documentObj;
		} else {
			obj = pagerAdapter.getItemAt(currentPage);
		}
		if(obj != null){
			// start the sharing process, really with a single object
		    new ShareController(this).share(CloudObjCollectionUtils.toCollection(obj));
		}
	}
	
	/**
	 * Reads documentObj in document mode, else the pager adapter at currentPage; DeleteConfirmDialogListener carries the
	 * object and acts on the dialog's answer.
	 */
	private void confirmDelete() {
		// get current object - only single file delete is supported
		CloudObj obj = isDocumentMode ? documentObj : pagerAdapter.getItemAt(currentPage);
		// show a default comfirmation dialog and act upon it
		ConfirmationDialog confirmation = ConfirmationDialog.create(getString(R.string.delete) + " " + obj.GetDisplayName() + "?",
				obj.GetDisplayName() + getString(R.string.will_no_longer_be_available));
		// set the listener
		confirmation.setListener(new DeleteConfirmDialogListener(this,obj));
		// show
		confirmation.show(getFragmentManager(), "delete confirmation");
	}

	
	/**
	 * Set up the ActionBar with a custom title view.
	 */
	private void setupActionBar() {
		// Replaces the standard title with an inflated layout whose title view is kept in
		// titleText; without an action bar titleText stays unset.
		ActionBar actionBar = getSupportActionBar();
		// the action bar may be missing
		if (actionBar != null) {
        	// inflate the view
        	View v = View.inflate(this, R.layout.view_actionbar_details, null);
        	// get a reference to the title view
        	titleText = (TextView) v.findViewById(R.id.title);
        	// don't show the details button
        	v.findViewById(R.id.btn_details).setVisibility(View.GONE);
        	// customize the ActionBar
        	actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME
        			| ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        	// add a back button
            actionBar.setDisplayHomeAsUpEnabled(true);
            // set the custom view
        	actionBar.setCustomView(v);
        }
	}
	
	/**
	 * Places the pager once the list has loaded: only EVENT_LIST_FINISHED with a positive count is
	 * handled, and other events or an empty list leave the pager hidden.
	 */
	@Override
	public void onEvent(CallbackEvent event, int nEventData) {
		// adapter callback - is only used to listen for the listFinished
		// event, when we have a proper count we should update the pager source
		
		if (event.equals(CallbackEvent.EVENT_LIST_FINISHED) && nEventData > 0) {
			LogUtils.debug("Gallery list finished with item count: "
					+ nEventData);
			// determine the current position
        	if(currentPage < 0){
        		// First load: the start path is resolved to an index, and a lookup failure falls
        		// back to 0; an already chosen currentPage, such as one set by a page swipe, is
        		// kept instead.
        		try {
                	// find the position based on the id we got from the last activity call
                	pageIndex = (int)dataModel.FindIndexByPath(startPath);
                	CloudObj obj = dataModel.FindByPath(startPath);
                	LogUtils.info("starting at pos " + pageIndex + " for obj " + obj.GetDisplayName());
            	} catch(RuntimeException ex){
            		pageIndex = 0;
            	}
            	currentPage = pageIndex;
        	} else {
        		pageIndex = currentPage;
        	}
        	// set the page of the pager
			viewPager.setCurrentItem(pageIndex, false);
        	// update the title
        	updatePageTitle(currentPage);
			// show the view
	        if (!viewPager.isShown()) {
	        	viewPager.setVisibility(View.VISIBLE);
	            AnimUtils.animateView(viewPager, R.animator.fade_in);
	        }
		}
	}

	/**
	 * Answers the adapter's request for the page view of an updated object by searching the
	 * attached pager children.
	 */
	@Override
	public View provideView(CloudObj obj, int index, int newCount) {
		// adapter callback - returns the page view showing the given object
		LogUtils.info("On update: " + obj.GetDisplayName() + " at: " + index);
		// return the found page view
		return findPageView(obj);
	}
	
	/**
	 * Matches the child whose tag equals the object's native path; pages outside the offscreen
	 * range are not attached, so null is returned for them.
	 */
	public View findPageView(CloudObj obj){
		for(int position = 0; position < viewPager.getChildCount(); position++) {
			// cast to cloudobject item view
			CloudObjItemView pv = (CloudObjItemView) viewPager.getChildAt(position);
			if(pv != null){
				if(((String)pv.getTag()).equals(obj.GetPath().AsNativePath())) {
					return pv;
				}
			}
		}
		return null;
	}
	
	/**
	 * controlsVisible true slides the seek bar in and shows it, false slides it out and removes
	 * it; setFullscreen gets the value before the flag flips, so the first call, starting from
	 * false, hides the bar.
	 */
	public void toggleControls(){
		if(controlsVisible){
			// show the action bar
			ActionBar actionBar = getSupportActionBar();
	        if(actionBar != null){
	        	actionBar.show();
	        }
	        if(seekBar != null){
				Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_bottom);
				seekBar.startAnimation(slideUp);
				seekBar.setVisibility(View.VISIBLE);
	        }
		} else {
			// hide the action bar
			ActionBar actionBar = getSupportActionBar();
	        if(actionBar != null){
	        	actionBar.hide();
	        }
	        if(seekBar != null){
				Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_bottom);
				seekBar.startAnimation(slideUp);
				seekBar.setVisibility(View.GONE);
	        }
		}
		ToastUtils.setFullscreen(viewPager, controlsVisible);
		controlsVisible = !controlsVisible;
	}
	
	/**
	 * The infinite pager reports unbounded indexes, so the position is reduced modulo the
	 * adapter's real count; with 10 items, index 23 becomes page 3. The real count must be at
	 * least one here.
	 */
	@Override
	public void onPageSelected(int index) {
		// adapter callback - on page being selected, update the title
		// value may be bigger than the actual size if the circular pager source is being used
		// therefore once we get the index we check the size of the source and mod the value with the size
		int realSize = pagerAdapter.getRealCount();
		// adjust page index
		int pageIndex = index % realSize;
		// update the title
		updatePageTitle(pageIndex);
		// update the current page
		currentPage = pageIndex;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// adapter callback - needed to listen for the page change but we don't use this function
		// ignored
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// adapter callback - needed to listen for the page change but we don't use this function
		// ignored
	}
	
	/**
	 * Document mode shows the formatted name with "(index / page count)", taking index as already
	 * one-based; gallery mode shows the adapter's display name and caches the favorite flag and
	 * current object.
	 */
	void updatePageTitle(int index){
		if(this.isDocumentMode){
			String title = CloudObjChecks.formatDisplayName(documentObj.GetDisplayName()) + " (" + Integer.toString(index)  + " / " + Integer.toString(core.countPages()) + ")"; 
			titleText.setText(title);
		} else {
			CloudObj obj = pagerAdapter.getItemAt(index);
			if(obj != null){
				LogUtils.info("pVos: " + index + " " + pagerAdapter.getDisplayNameAt(index));
				titleText.setText(pagerAdapter.getDisplayNameAt(index));
				isFavorite = obj.IsFavorite();
				currentObj = obj;
				// Each title change restarts the one-second hide timer and rebuilds the menu so
				// the favorite icon matches the new page.
				scheduleHide();
				invalidateOptionsMenu();
			}
		}
	}
	
	/**
	 * Removes a pending hide on the old handler before posting on a new one, so only one hide
	 * stays queued; e.g. two swipes 500 ms apart fire it once, 1000 ms after the second.
	 */
	private void scheduleHide(){
		// empty handler
    	if(this.handler != null){
    		handler.removeCallbacks(hideRunnable);
    		handler = null;
    	}
    	// create a new handler
    	handler = new Handler();
		// schedule in 1 s
		this.handler.postDelayed(hideRunnable, 1000);
	}
   
	/**
	 * Route changes and failed launches only need the menu rebuilt, so onPrepareOptionsMenu can
	 * recompute the cast icon.
	 */
	@Override
	public void onRoutesChanged() {
		// Google Cast callback
		invalidateOptionsMenu();
	}

	@Override
	public void onLaunchFailed() {
		// Google Cast callback
		invalidateOptionsMenu();
	}

	/**
	 * Playback, session and media callbacks are required by CastStateListener but have no effect
	 * on this screen.
	 */
	@Override
	public void onPlayStarted(CloudObj obj) {
		// Google Cast callback
	}
	
	@Override
	public void onPlayRequested(CloudObj obj) {
		// Google Cast callback
		
	}

	@Override
	public void onSessionResumed() {
		// Google Cast callback 
	}

	@Override
	public void onInterrupted() {
		// Google Cast callback
	}

	@Override
	public void onError() {
		// Google Cast callback
	}
	
	@Override
	public void onMediaStatusChanged(MediaStatus mediaStatus) {
		// Google Cast callback stating media status has changed
	}
	
	@Override
	public void onMediaInfoChanged(MediaInfo mediaInfo) {
		// Google Cast callback stating media info has changed
	}
	
	
	/**
	 * Hands native objects to the bundle as raw pointers and sets isSavingState so onDestroy does
	 * not close the data model that the bundle now refers to.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// call the super method
		super.onSaveInstanceState(outState);
		// the data model is handed over to the saved state
		isSavingState = true;
		// add the document mode which determines which path we take in the start lifecycle methods
		outState.putBoolean("com.torrinor.activities.PreviewActivity.EXTRA_DOCUMENT_MODE", isDocumentMode);
		// save the current position
		if(isDocumentMode){
			// we are in document mode
			outState.putLong("com.torrinor.activities.PreviewActivity.EXTRA_DOCUMENT_PATH", documentObj.getCptrAndReleaseOwnership());
			// Document mode saves the object pointer, local file path, displayed page and link
			// flag, which onCreate and onRestoreInstanceState read back.
			outState.putString("com.torrinor.activities.PreviewActivity.EXTRA_DOCUMENT_LOCAL_PATH", localPath);
			// save the position in the document
			outState.putInt("com.torrinor.activities.PreviewActivity.EXTRA_START_POSITION", readerView != null ? readerView.getDisplayedViewIndex() : 0);
			// save the link flag
			outState.putBoolean("com.torrinor.activities.PreviewActivity.EXTRA_IS_LINK", isLink);
		} else {
			// we are in list mode
			try {
				// save the object path
				outState.putString("com.torrinor.activities.PreviewActivity.EXTRA_START_POSITION", dataModel.At(currentPage).GetPath().AsNativePath());
			} catch(RuntimeException ex){
				// we could not determine the index  
			}
			// Gallery mode saves the current object's path, which onRestoreInstanceState returns
			// to startPath; a failed lookup simply leaves that key out, as does a missing
			// sourceObj.
			try {
				// save the object path for reconstructing the pager src adapter
				outState.putLong("com.torrinor.activities.PreviewActivity.EXTRA_FILES", sourceObj.getCptrAndReleaseOwnership());
			} catch(RuntimeException ex){
			}
			// save the link flag
			outState.putBoolean("com.torrinor.activities.PreviewActivity.EXTRA_IS_LINK", isLink);
			// save the data model pointer
			outState.putLong("com.torrinor.activities.PreviewActivity.EXTRA_DATA_MODEL", dataModel.getCptrAndReleaseOwnership());
		}
	}
	
	/**
	 * Runs after onCreate and before onResume, so the page or path restored here is the one
	 * onResume uses.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// call super method
		super.onRestoreInstanceState(savedInstanceState);
        //  restore the page index
		isDocumentMode = savedInstanceState.getBoolean("com.torrinor.activities.PreviewActivity.EXTRA_DOCUMENT_MODE", false);
		if (isDocumentMode) {
			// we are in document mode
			startIndex = savedInstanceState.getInt("com.torrinor.activities.PreviewActivity.EXTRA_START_POSITION", 0);
		} else {
			// we are in list mode
			startPath = savedInstanceState.getString("com.torrinor.activities.PreviewActivity.EXTRA_START_POSITION");
       	 	// log
       	 	LogUtils.info(" got id " + startPath + " from saved state in OnRestore");
		}
	}
	
	/**
	 * Opens the PDF, attaches a fresh reader view, sizes the seek bar, starts rendering a preview
	 * and switches the ViewSwitcher to its second child; it returns early with a toast when the
	 * core cannot be built.
	 */
	private void loadDocument(String localPath) {
		try {
			// Any exception while opening is printed and leaves core null, which the check below
			// catches.
			core = new MuPDFCore(this, localPath);
			// New file: drop the old outline data
			OutlineActivityData.set(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (core == null) {
			ToastUtils.showToast("There seems to be an issue with opening this file, try downloading it again and retrying.");
			return;
		}
		readerView = new PreviewPageView(this,this);
        readerView.setAdapter(new MuPDFPageAdapter(this, null, core));	
        pdfContainer.removeAllViews();
        pdfContainer.addView(readerView);
        int w = getResources().getDimensionPixelSize(R.dimen.pdf_preview_width);
        int h = getResources().getDimensionPixelSize(R.dimen.pdf_preview_height);
        point = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Seek step example: 5 pages gives totalWidth 4, step (4 + 99) / 4 = 25, doubled to 50, so
        // the bar max is 4 * 50 = 200; one page gives totalWidth 1, step 200 and max 0.
        int totalWidth = core.countPages()-1;
        totalWidth = Math.max(totalWidth, 1);
        int juice = 100;
        int step = (totalWidth + juice - 1)/ totalWidth;
        step = step * 2;
        seekStep = step;
        // add margin
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        params.setMargins(20, 0, 20, 0);
        seekBar.setLayoutParams(params);
        // set max
        seekBar.setMax((core.countPages()-1)*step);
        seekBar.setOnSeekBarChangeListener(new PageSeekBarListener(this,w));
        // A single-page document has nothing to seek, so the bar is removed.
        if(core.countPages() <= 1){
        	seekBar.setVisibility(View.GONE);
        }
        // The first preview render targets the page the reader opens at.
        position = startIndex;
        if(startIndex > 0){
        	readerView.setDisplayedViewIndex(startIndex);
        	startIndex = 0;
        }
        renderTask = createRenderTask(point.getWidth(), point.getHeight(), position);
        renderTask.execute();
        viewSwitcher.setDisplayedChild(1);
	}
	
	/**
	 * Wraps a render definition drawing into the shared point bitmap in a PreviewImageTask bound
	 * to this activity.
	 */
	CancellableAsyncTask<Void, Bitmap> createRenderTask(int w, int h, int index) {
		return new PreviewImageTask(this, createRenderDefinition(point, w, h, index));
	}
	
	/**
	 * Subclasses may override this to change how a page is rendered into the bitmap; the default
	 * uses the current core.
	 */
	protected CancellableTaskDefinition <Void, Bitmap> createRenderDefinition(Bitmap point, int w, int h, int index) {
		return new RenderDefinition(this, core, point, index, w,  h);
	}
	


	
}
