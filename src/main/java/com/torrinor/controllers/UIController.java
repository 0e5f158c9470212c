/*
 * Decides which main fragment the activity shows in its content frame and keeps a stack of
 * fragment tags for back navigation. Requests come from the action bar, the back key, activity
 * results and the callback interfaces of the browser, share-management and upload-queue fragments.
 * Many of them end in showFragment, popBackStack or goHome, and each of those builds one
 * FragmentTransaction. Fragments report themselves through onFragmentInstalled and
 * onFragmentuninstalled, which record the current fragment, wire or clear callbacks and refresh
 * the action bar. The tag stack and the per-type tag counters are saved to and restored from a
 * Bundle so they survive activity recreation.
 */
package com.torrinor.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torrinor.R;
import com.torrinor.activities.GalleryActivity2;
import com.torrinor.activities.MainActivity2;
import com.torrinor.activities.ShareScreen;
import com.torrinor.dialogs.OpenasDialog;
import com.torrinor.fragments.BrowserFragment2;
import com.torrinor.fragments.ManageSharesFragment;
import com.torrinor.fragments.RevisionListFragment;
import com.torrinor.fragments.ShareDetailFragment;
import com.torrinor.fragments.UnderBarFragment;
import com.torrinor.fragments.UploadQueueFragment;
import com.torrinor.interfaces.FragmentInstaller;
import com.torrinor.models.File;
import com.torrinor.models.Share;
import com.torrinor.util.DebugLog;
import com.torrinor.util.FileUtil;
import com.torrinor.views.BrowserListItemView;

import java.util.Iterator;
import java.util.Stack;

/**
 * UIController.
 * <p>
 * Switches the main {@link Fragment}s of a {@link MainActivity2} and keeps their back stack.
 * </p>
 */
public class UIController implements BrowserFragment2.Callback, ManageSharesFragment.Callback, UploadQueueFragment.Callback
{
    private static final String LOG_TAG = "UIController";

    /**
     * Tag prefixes for each fragment type. generateFragmentName appends a running counter to
     * these, so every added fragment gets a distinct tag that findFragmentByTag can resolve later.
     */
    private static final String BROWSER_FRAGMENT_NAME            = "BrowserFragment:";
    private static final String MANAGE_SHARES_FRAGMENT_NAME      = "ManageSharesFragment:";
    private static final String SHARE_DETAIL_FRAGMENT_NAME       = "ShareDetailFragment:";
    private static final String REVISION_LIST_FRAGMENT_NAME      = "RevisionListFragment:";
    private static final String UPLOAD_QUEUE_FRAGMENT_NAME       = "UploadQueueFragment:";
    /**
     * Bundle keys for the tag stack and the five tag counters, used only by onSaveInstanceState
     * and onRestoreInstanceState.
     */
    private static final String SAVE_BACK_STACK_KEY              = "com.torrinor.controllers.UIController.BACK_STACK";
    private static final String SAVE_BROWSER_FRAGMENT_COUNT      = "com.torrinor.controllers.UIController.BROWSER_FRAGMENT_COUNT";
    private static final String SAVE_MANAGE_SHARES_FRAGMENT_COUNT= "com.torrinor.controllers.UIController.MANAGE_SHARES_FRAGMENT_COUNT";
    private static final String SAVE_SHARE_DETAIL_FRAGMENT_COUNT = "com.torrinor.controllers.UIController.SHARE_DETAIL_FRAGMENT_COUNT";
    private static final String SAVE_REVISION_LIST_FRAGMENT_COUNT= "com.torrinor.controllers.UIController.REVISION_LIST_FRAGMENT_COUNT";
    private static final String SAVE_UPLOAD_QUEUE_FRAGMENT_COUNT= "com.torrinor.controllers.UIController.UPLOAD_QUEUE_FRAGMENT_COUNT";


    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on them, so each
     * must stay distinct.
     */
    public static final int REQUEST_CODE_OPEN     = 88;
    public static final int REQUEST_CODE_GALLERY  = 888;
    public static final int REQUEST_CODE_PREFERENCES = 8888;

    /**
     * Each array is an enter and exit animation pair for setCustomAnimations: DEFAULT_TRANSITION
     * for plain switches, _IN when pushing onto the back stack, and _OUT when removing the current
     * fragment.
     */
    private static final int[] DEFAULT_TRANSITION     = new int[] { 2130968595, 2130968583};
    private static final int[] DEFAULT_TRANSITION_IN  = new int[] { 2130968576, 2130968578};
    private static final int[] DEFAULT_TRANSITION_OUT = new int[] { 2130968577, 2130968579};

    /**
     * Owning activity. It supplies the fragment manager, the drawer and the action bar, and it
     * starts child activities.
     */
    final MainActivity2 mActivity;
    private final FragmentManager mFragmentManager;

    // The currently visible Fragment.
    private Fragment mCurrentFragment;

    /**
     * Opens files in external apps and is told when such an app returns, so it can check the file
     * for changes.
     */
    private FileOpener           mFileOpener;
    BrowserFragment2             mBrowserFragment;
    private ShareDetailFragment  mShareDetailFragment;
    private ManageSharesFragment mManageSharesFragment;
    private UploadQueueFragment  mUploadQueueFragment;
    private RevisionListFragment mRevisionListFragment;

    private UnderBarFragment mUndrBarFragment;

    /**
     * Tags of detached fragments, newest on top. Only tags are kept, because strings can go into
     * the saved Bundle and are turned back into fragments with findFragmentByTag.
     */
    private Stack<String> mBackStack = new Stack<String>();

    /**
     * Next suffix for each tag prefix. They only grow and are saved with the state, so fragments
     * added after a restore cannot reuse a tag still held by a restored fragment.
     */
    private int mBrowserFragmentCount = 0;
    private int mManageSharesFragmentCount = 0;
    private int mShareDetailFragmentCount = 0;
    private int mRevisionListFragmentCount = 0;
    private int mUploadQueueFragmentCount = 0;

    /**
     * The fragment manager is read once here, so the activity must be able to supply it by the
     * time the controller is built.
     */
    public UIController(MainActivity2 activity)
    {
        mActivity = activity;
        mFragmentManager = mActivity.getSupportFragmentManager();
        mFileOpener = new FileOpener(mActivity);
    }

    /**
     * Finds the bottom bar fragment by its container id. It must run after the activity's layout
     * has created that fragment, or the lookup gives null.
     */
    public void onActivityCreated()
    {
        mUndrBarFragment = (UnderBarFragment) mFragmentManager.findFragmentById(R.id.downbarFragment);
    }

    /**
     * Must be paired with onRestoreInstanceState, because the tag stack and the counters are not
     * rebuilt any other way.
     */
    public void onSaveInstanceState(Bundle outState)
    {
        // Save the backstack
        int backStackSize = mBackStack.size();
        // An empty stack writes no array. On restore that shows up as a null array, which leaves
        // the stack empty.
        if(backStackSize > 0)
        {
            String backStack[] = new String[backStackSize];
            int i = 0;
            // A Stack iterates from bottom to top, so the array holds the oldest tag first. For a
            // stack with BrowserFragment:0 under ShareDetailFragment:0, the array is
            // {BrowserFragment:0, ShareDetailFragment:0}.
            Iterator<String> backStackIterator = mBackStack.iterator();
            while(backStackIterator.hasNext())
            {
                backStack[i] = backStackIterator.next();
                ++i;
            }
            outState.putStringArray(SAVE_BACK_STACK_KEY, backStack);
        }

        // The counters are saved even when the stack is empty, since restored fragments may still
        // hold tags that use earlier numbers.
        outState.putInt(SAVE_BROWSER_FRAGMENT_COUNT, mBrowserFragmentCount);
        outState.putInt(SAVE_MANAGE_SHARES_FRAGMENT_COUNT, mManageSharesFragmentCount);
        outState.putInt(SAVE_SHARE_DETAIL_FRAGMENT_COUNT,mShareDetailFragmentCount);
        outState.putInt(SAVE_REVISION_LIST_FRAGMENT_COUNT, mRevisionListFragmentCount);
        outState.putInt(SAVE_UPLOAD_QUEUE_FRAGMENT_COUNT, mUploadQueueFragmentCount);
    }

    /**
     * Pushes onto the existing stack without clearing it, so it expects a fresh controller whose
     * stack is still empty.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Restore the backstack
        String backStack[] = savedInstanceState.getStringArray(SAVE_BACK_STACK_KEY);
        if(backStack != null)
        {
            // Pushing in array order rebuilds the same order: BrowserFragment:0 goes in first, so
            // ShareDetailFragment:0 ends up on top again.
            for(int i = 0, I = backStack.length; i < I; ++i)
            {
                mBackStack.push(backStack[i]);
            }
        }

        // getInt gives 0 for a missing key, so a Bundle without counters restarts numbering at 0.
        mBrowserFragmentCount = savedInstanceState.getInt(SAVE_BROWSER_FRAGMENT_COUNT);
        mManageSharesFragmentCount = savedInstanceState.getInt(SAVE_MANAGE_SHARES_FRAGMENT_COUNT);
        mShareDetailFragmentCount = savedInstanceState.getInt(SAVE_SHARE_DETAIL_FRAGMENT_COUNT);
        mRevisionListFragmentCount = savedInstanceState.getInt(SAVE_REVISION_LIST_FRAGMENT_COUNT);
        mUploadQueueFragmentCount = savedInstanceState.getInt(SAVE_UPLOAD_QUEUE_FRAGMENT_COUNT);
    }

    /**
     * Adds no items of its own. Returning true lets the menu be shown.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    /**
     * Returns false for any item not handled here, so the caller can go on to its own handling.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean consumed = true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Closes any open list item views before the home navigation rebuilds the
                // fragments.
                BrowserListItemView.closeAnyOpenItems();
                goHome();
                break;
            case R.id.action_bar_drawer_toggle:
                mActivity.toggleDrawer();
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    /**
     * Unknown request codes and results without data are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case REQUEST_CODE_OPEN:
                // Called on return from an app opened by the file opener, whatever the result
                // code.
                mFileOpener.checkFileChanges();
                break;
            case REQUEST_CODE_GALLERY:
                if(resultCode == Activity.RESULT_OK && data != null)
                {
                    // Scrolls the browser to the path the gallery ended on. This is skipped when
                    // no browser is installed to receive it.
                    if(data.hasExtra("com.torrinor.intent.ui.extra.SELECTED_PATH") && this.isBrowserFragmentInstalled())
                    {
                        final String newPath = data.getStringExtra("com.torrinor.intent.ui.extra.SELECTED_PATH");
                        mBrowserFragment.setFirstVisiblePath(newPath);
                    }
                }
                break;
            case REQUEST_CODE_PREFERENCES:
                if(resultCode == Activity.RESULT_OK && data != null)
                {
                    // A settings screen that returns logout=true makes the whole activity finish.
                    boolean logout = data.getBooleanExtra("logout", false);
                    if(logout)
                    {
                        mActivity.finish();
                    }
                }
                break;
        }
    }

    /**
     * The current fragment gets the first chance at every key-up. Only an unconsumed back key is
     * then used to close the drawer or pop the back stack.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean consumed = false;
        if(mCurrentFragment instanceof View.OnKeyListener)
        {
            // No View is involved, so the listener is passed null as its view argument.
            consumed = ((View.OnKeyListener)mCurrentFragment).onKey(null, keyCode, event);
        }

        if(!consumed)
        {
            if(keyCode == KeyEvent.KEYCODE_BACK)
            {
                // Acts only on back presses whose down event started tracking, so a key-up without
                // a matching tracked down is left alone.
                if((event.getFlags() & KeyEvent.FLAG_TRACKING) > 0)
                {
                    if(mActivity.isDrawerOpen())
                    {
                        mActivity.closeDrawer();
                        consumed = true;
                    }
                    else
                    {
                        // Returns false when there is nothing to pop, leaving the back key
                        // unconsumed.
                        consumed = popBackStack();
                    }
                }
            }
        }

        return consumed;
    }

    /**
     * Up navigation is turned off only on the root of a normal browser: the current fragment is
     * the browser, it is not a search, and its path is "/". Any other screen, including a search
     * at "/", shows the up affordance.
     */
    protected void refreshActionBar()
    {
        ActionBar ab = mActivity.getSupportActionBar();
        if(mCurrentFragment == mBrowserFragment && mBrowserFragment != null && !mBrowserFragment.isSearch()
                && "/".equals(mBrowserFragment.getPath()))
        {
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setHomeButtonEnabled(false);
        }
        else
        {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
    }

    /**
     * Extension point for subclasses to override to specify whether up should be enabled
     */
    protected boolean upShouldBeEnabled()
    {
        return false;
    }

    /**
     * Shows a browser at once, with no animation and no back-stack entry. The current fragment, if
     * there is one, is detached.
     */
    public void showBrowserImmediate(String path)
    {
        BrowserFragment2 fragment = BrowserFragment2.create(path);
        showFragment(fragment, false, false, false);
    }

    /**
     * Does not switch directly. It hands an action to the activity's closeDrawerWithResult.
     */
    public void showBrowser(String path)
    {
        mActivity.closeDrawerWithResult(new ShowBrowserAction(this, path));
    }

    /**
     * Opens a search browser rooted at "/" with the given argument, animated but not put on the
     * back stack.
     */
    public void showSearch(String path)
    {
        BrowserFragment2 fragment = BrowserFragment2.createSearch("/", path);
        showFragment(fragment, false, true);
    }

    /**
     * Like showBrowser, this routes through the drawer closing with an action object instead of
     * switching fragments here.
     */
    public void showManageShares(boolean createMode)
    {
        mActivity.closeDrawerWithResult(new ShowManageSharesAction(this, createMode));
    }

    /**
     * Counterpart of showBrowserImmediate for the transfer queue: no animation and no back-stack
     * entry.
     */
    public void showTransfersImmediate()
    {
        UploadQueueFragment fragment = new UploadQueueFragment();
        showFragment(fragment, false, false, false);
    }

    public void showTransfers()
    {
        mActivity.closeDrawerWithResult(new ShowTransfersAction(this));
    }

    public void showPreferences()
    {
        mActivity.closeDrawerWithResult(new ShowPreferencesAction(this));
    }

    /**
     * Animated form of showFragment, used by every navigation that comes from user actions in
     * fragments.
     */
    final void showFragment(Fragment fragment, boolean removeCurrent, boolean addTransactionToStack)
    {
        showFragment(fragment, removeCurrent, addTransactionToStack, true);
    }

    /**
     * Three modes. removeCurrent removes the current fragment, so it cannot be returned to.
     * addTransactionToStack pushes the current fragment's tag and detaches it, so popBackStack can
     * attach it again. With neither flag the current fragment is detached without being recorded.
     * mCurrentFragment is not changed here; it changes when the new fragment reports itself
     * through onFragmentInstalled.
     */
    private void showFragment(Fragment fragment, boolean removeCurrent, boolean addTransactionToStack, boolean animate)
    {
        if(fragment != null)
        {
            DebugLog.i(LOG_TAG, "Showing fragment " + fragment.getClass().getCanonicalName());
            Fragment currentFragment = mCurrentFragment;
            // Asking for the fragment that is already current does nothing.
            if(currentFragment != fragment)
            {
                BrowserListItemView.closeAnyOpenItems();
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                if(removeCurrent)
                {
                    if(animate)
                    {
                        transaction.setCustomAnimations(DEFAULT_TRANSITION_OUT[0], DEFAULT_TRANSITION_OUT[1]);
                    }
                    transaction.remove(currentFragment);
                }
                else
                {
                    if(addTransactionToStack)
                    {
                        if(animate)
                        {
                            transaction.setCustomAnimations(DEFAULT_TRANSITION_IN[0], DEFAULT_TRANSITION_IN[1]);
                        }
                        // The tag is pushed before the commit, so the stack already names the
                        // detached fragment when the transaction runs.
                        mBackStack.push(currentFragment.getTag());
                    }
                    else if(animate)
                    {
                        transaction.setCustomAnimations(DEFAULT_TRANSITION[0], DEFAULT_TRANSITION[1]);
                    }

                    // Detaching keeps the fragment in the manager under its tag, which
                    // popBackStack relies on when it attaches it again.
                    if(currentFragment != null)
                    {
                        transaction.detach(currentFragment);
                    }
                }

                // The tag is generated here, so each call uses up one counter value for that
                // fragment type.
                transaction.add(R.id.content_frame, fragment, generateFragmentName(fragment));
                // The commit is asynchronous, so the new fragment becomes current only once it
                // installs itself.
                transaction.commit();
            }
        }
    }

    /**
     * Removes the current fragment and attaches the one named by the top tag. Returns true only
     * when that tag resolves to a fragment and the transaction is committed.
     */
    private boolean popBackStack()
    {
        Fragment currentFragment = mCurrentFragment;
        boolean popped = false;
        if(currentFragment == null)
        {
            popped = false;
        }
        else
        {
            BrowserListItemView.closeAnyOpenItems();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // The _OUT pair is used, so going back plays the reverse of the push animation.
            transaction.setCustomAnimations(DEFAULT_TRANSITION_OUT[0], DEFAULT_TRANSITION_OUT[1]);
            transaction.remove(currentFragment);
            if(!mBackStack.isEmpty())
            {
                String stackTop = mBackStack.pop();
                Fragment fragment = mFragmentManager.findFragmentByTag(stackTop);
                // A tag the manager no longer knows is still popped, so it is not tried again.
                if(fragment != null)
                {
                    transaction.attach(fragment);
                    transaction.commit();
                    popped = true;
                }
            }
        }

        return popped;
    }

    /**
     * Increments only the counter of the matching type. For example, with mBrowserFragmentCount at
     * 3, a browser gets "BrowserFragment:3" and the counter becomes 4. Other fragment types get
     * the empty string as their tag.
     */
    private String generateFragmentName(Fragment fragment)
    {
        String fragmentName = "";
        if(fragment instanceof BrowserFragment2)
        {
            fragmentName = BROWSER_FRAGMENT_NAME + (mBrowserFragmentCount++);
        }
        else if(fragment instanceof ManageSharesFragment)
        {
            fragmentName = MANAGE_SHARES_FRAGMENT_NAME + (mManageSharesFragmentCount++);
        }
        else if(fragment instanceof ShareDetailFragment)
        {
            fragmentName = SHARE_DETAIL_FRAGMENT_NAME + (mShareDetailFragmentCount++);
        }
        else if(fragment instanceof RevisionListFragment)
        {
            fragmentName = REVISION_LIST_FRAGMENT_NAME + (mRevisionListFragmentCount++);
        }
        else if(fragment instanceof UploadQueueFragment)
        {
            fragmentName = UPLOAD_QUEUE_FRAGMENT_NAME + (mUploadQueueFragmentCount++);
        }

        return fragmentName;
    }

    /**
     * Clears everything in one transaction: it removes the current fragment and every fragment on
     * the tag stack, then adds a new root browser at "/" under a new tag.
     */
    private void goHome()
    {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        Fragment currentFragment = mCurrentFragment;

        transaction.setCustomAnimations(DEFAULT_TRANSITION_OUT[0], DEFAULT_TRANSITION_OUT[1]);
        if(currentFragment != null)
        {
            transaction.remove(currentFragment);
        }

        // Pop every fragment off the backstack and remove it in the transaction
        String stackTop;
        // Empties the stack while building the transaction, so later back presses cannot reach the
        // removed fragments.
        while(!mBackStack.isEmpty())
        {
            stackTop = mBackStack.pop();
            transaction.remove(mFragmentManager.findFragmentByTag(stackTop));
        }

        BrowserFragment2 fragment = BrowserFragment2.create("/");
        transaction.add(R.id.content_frame, fragment, generateFragmentName(fragment));
        transaction.commit();
    }

    /**
     * Let {@code fragment} install itself in the activity.
     * For this to work, {@code fragment}'s {@link FragmentActivity} must implement {@link FragmentInstaller}
     * @param fragment the fragment to be installed in the activity
     */
    public static void installFragment(Fragment fragment)
    {
        // Does nothing when the fragment is not attached, since getActivity then gives null, or
        // when its activity does not implement FragmentInstaller.
        FragmentInstaller installer = null;
        FragmentActivity activity = fragment.getActivity();
        if(activity instanceof FragmentInstaller)
        {
            installer = (FragmentInstaller)activity;
        }

        if(installer != null)
        {
            installer.onFragmentInstalled(fragment);
        }
    }

    /**
     * Let {@code fragment} uninstall itself from the activity.
     * For this to work, {@code fragment}'s {@link FragmentActivity} must implement {@link FragmentInstaller}
     * @param fragment The {@link Fragment} to uninstall from the activity
     * @see #installFragment(Fragment)
     */
    public static void uninstallFragment(Fragment fragment)
    {
        FragmentInstaller installer = null;
        FragmentActivity activity = fragment.getActivity();
        if(activity instanceof FragmentInstaller)
        {
            installer = (FragmentInstaller)activity;
        }

        if(installer != null)
        {
            installer.onFragmentUninstalled(fragment);
        }
    }

    /**
     * Records the fragment as current whatever its type. Known types are also kept in their own
     * field and, where they have a callback, wired to this controller. The action bar is then
     * refreshed for the new screen.
     */
    public void onFragmentInstalled(Fragment fragment)
    {
        if(fragment instanceof BrowserFragment2)
        {
            installBrowserFragment((BrowserFragment2)fragment);
        }
        else if(fragment instanceof ManageSharesFragment)
        {
            installManageSharesFragment((ManageSharesFragment)fragment);
        }
        else if(fragment instanceof ShareDetailFragment)
        {
            installShareDetailFragment((ShareDetailFragment)fragment);
        }
        else if(fragment instanceof RevisionListFragment)
        {
            installRevisionListFragment((RevisionListFragment)fragment);
        }
        else if(fragment instanceof UploadQueueFragment)
        {
            installUploadQueueFragment((UploadQueueFragment)fragment);
        }

        // This is the only place mCurrentFragment changes, so it follows the fragments' install
        // reports and not the transactions.
        mCurrentFragment = fragment;
        refreshActionBar();
    }

    /**
     * Matches by identity with the stored fields, so a fragment that is no longer the recorded
     * instance of its type is ignored here.
     */
    public void onFragmentuninstalled(Fragment fragment)
    {
        if(fragment == mBrowserFragment)
        {
            uninstallBrowserFragment();
        }
        else if(fragment == mManageSharesFragment)
        {
            uninstallManageSharesFragment();
        }
        else if(fragment == mShareDetailFragment)
        {
            uninstallShareDetailFragment();
        }
        else if(fragment == mRevisionListFragment)
        {
            uninstallRevisionListFragment();
        }
        else if(fragment == mUploadQueueFragment)
        {
            uninstallUploadQueueFragment();
        }
    }

    /* package */ final boolean isBrowserFragmentInstalled()
    {
        return mBrowserFragment != null;
    }

    /**
     * Registering this controller as callback is what sends the browser's selection, open and up
     * events to the methods below.
     */
    private void installBrowserFragment(BrowserFragment2 browserFragment)
    {
        mBrowserFragment = browserFragment;
        mBrowserFragment.setCallback(this);
    }

    private void uninstallBrowserFragment()
    {
        // Clearing the callback first stops a departing browser from calling back into the
        // controller.
        mBrowserFragment.setCallback(null);
        mBrowserFragment = null;
    }

    /* package */ final boolean isManageSharesFragmentInstalled()
    {
        return mManageSharesFragment != null;
    }

    private void installManageSharesFragment(ManageSharesFragment manageSharesFragment)
    {
        mManageSharesFragment = manageSharesFragment;
        mManageSharesFragment.setCallback(this);
    }

    private void uninstallManageSharesFragment()
    {
        mManageSharesFragment.setCallback(null);
        mManageSharesFragment = null;
    }

    /**
     * Share detail and revision list fragments have no callback, so only the reference is tracked.
     */
    private void installShareDetailFragment(ShareDetailFragment shareDetailFragment)
    {
        mShareDetailFragment = shareDetailFragment;
    }

    private void uninstallShareDetailFragment()
    {
        mShareDetailFragment = null;
    }

    private void installRevisionListFragment(RevisionListFragment revisionListFragment)
    {
        mRevisionListFragment = revisionListFragment;
    }

    private void uninstallRevisionListFragment()
    {
        mRevisionListFragment = null;
    }

    /* package */ final boolean isUploadQueueFragmentInstalled()
    {
        return mUploadQueueFragment != null;
    }

    private void installUploadQueueFragment(UploadQueueFragment uploadQueueFragment)
    {
        mUploadQueueFragment = uploadQueueFragment;
        mUploadQueueFragment.setCallback(this);
    }

    private void uninstallUploadQueueFragment()
    {
        mUploadQueueFragment.setCallback(null);
        mUploadQueueFragment = null;
    }

    /**
     * Only an installed browser may call this, or it throws IllegalStateException. If the tag on
     * top of the stack belongs to a non-search browser, that fragment is popped back into view.
     * Otherwise a browser for the parent path replaces the current one without a stack entry. For
     * example, a browser at /a/b reached from onGoToFile, with a share detail on top of the stack,
     * is replaced by a new browser for /a.
     */
    @Override
    public void upDirectory()
    {
        if(!isBrowserFragmentInstalled())
        {
            throw new IllegalStateException("Only installed BrowserFragment should be calling upDirectory()");
        }

        // The parent path is worked out before deciding, but it is only used when nothing is
        // popped.
        String parentPath = FileUtil.GetParentPath(mBrowserFragment.getPath());
        boolean handled = false;
        if(!mBackStack.isEmpty())
        {
            String stackTop = mBackStack.peek();
            Fragment f = mFragmentManager.findFragmentByTag(stackTop);
            // Search browsers are never popped here, so going up from a result opens the parent
            // directory instead of going back to the search.
            if(f != null && f instanceof BrowserFragment2)
            {
                if(((BrowserFragment2)f).isSearch() == false)
                {
                    popBackStack();
                    handled = true;
                }
            }
        }

        if(!handled)
        {
            BrowserFragment2 fragment = BrowserFragment2.create(parentPath);
            showFragment(fragment, true, false);
        }
    }

    // Browser Callbacks
    @Override
    public void onObjectSelected(File file)
    {
        // Type 2 is a plain file; everything else is browsable
        if(file.mType != 2)
        {
            // Opening a folder pushes the current browser, so back returns to it.
            BrowserFragment2 fragment = BrowserFragment2.create(file.mPath);
            showFragment(fragment, false, true);
        }
    }

    /**
     * Shows the file in the gallery activity. The path it ends on comes back through
     * REQUEST_CODE_GALLERY in onActivityResult.
     */
    @Override
    public void onObjectPreviewRequested(File file)
    {
        openGallery(file.mPath);
    }

    @Override
    public void onObjectOpenRequested(File file)
    {
        mFileOpener.open(file.mPath);
    }

    /**
     * Opens the share screen in invite mode for the item's path. No result is expected.
     */
    @Override
    public void onObjectInviteRequested(File file)
    {
        Intent shareIntent = new Intent(mActivity, ShareScreen.class);
        shareIntent.putExtra("shareAction", "invite");
        shareIntent.putExtra("sharePath", file.mPath);
        mActivity.startActivity(shareIntent);
    }

    /**
     * Plain files show their revision list; other items show share details. Both are pushed onto
     * the back stack.
     */
    @Override
    public void onObjectDetailsRequested(File file)
    {
        if(file.mType == 2)
        {
            showFragment(RevisionListFragment.create(file), false, true);
        }
        else
        {
            showFragment(ShareDetailFragment.create(file.mPath), false, true);
        }
    }

    /**
     * The start path goes in as an extra so the gallery opens at the selected item.
     */
    private void openGallery(String selectedPath)
    {
        Intent intent = new Intent(mActivity, GalleryActivity2.class).putExtra("GalleryActivity.START_PATH", selectedPath);
        mActivity.startActivityForResult(intent, UIController.REQUEST_CODE_GALLERY);
    }

    // Manage shares callbacks
    @Override
    public void onShareManageRequested(Share share)
    {
        // Shows details for the share's path and pushes the share list onto the back stack.
        ShareDetailFragment fragment = ShareDetailFragment.create(share.getPath());
        showFragment(fragment, false, true);
    }

    // Upload queue callbacks
    @Override
    public void onOpenFile(String filePath)
    {
        // If no app can view the file, let the user choose a type to open it as first.
        final Intent intent = FileUtil.GetIntent(filePath, Intent.ACTION_VIEW);
        // The dialog listener gets the view intent built above, so the type chosen there is
        // applied to that same intent.
        if(!FileUtil.isViewIntentAvailable(mActivity, filePath))
        {
            OpenasDialog dialog = new OpenasDialog();
            dialog.setOnTypeChosenListener(new OpenAsTypeChosenListener(this, intent));
            dialog.show(mFragmentManager, "OPEN_AS_FROM_TRANSFERS");
        }
        else
        {
            mActivity.startActivity(intent);
        }
    }

    /**
     * Opens a browser at the file's path and pushes the transfer queue, so back returns to the
     * queue.
     */
    @Override
    public void onGoToFile(String filePath)
    {
        BrowserFragment2 fragment = BrowserFragment2.create(filePath);
        showFragment(fragment, false, true);
    }
}
