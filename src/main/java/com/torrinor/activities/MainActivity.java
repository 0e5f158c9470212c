/*
 * Runs the app's main screen, switching between a login form, a placeholder shown while a saved
 * login refreshes, and the file browser shown once login succeeds. CopyApplication reports login
 * and logout through the listener methods here: onLoginSuccess builds the browser and nav drawer
 * through initializeUi, onLoginFailure retries or logs out, and onLogoutStarted and
 * onLogoutFinished take the screen back to the login form. Every fragment change goes into
 * R.id.container through helpers that swallow IllegalStateException when a commit comes too late.
 * Static flags are shared by all instances and by the two broadcast receivers, which set
 * launchFromIntent before they relaunch the activity.
 */
package com.torrinor.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.ConnectivityHelper;
import com.cyroza.common.util.LogUtils;
import com.cyroza.common.util.ToastUtils;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.torrinor.R;
import com.torrinor.adapter.NavigationAdapter;
import com.torrinor.adapter.RefreshListener;
import com.torrinor.browser.BrowserCallbacks;
import com.torrinor.browser.CloudObjListFragment;
import com.torrinor.browser.CloudObjListener;
import com.torrinor.browser.FileDetailFragment;
import com.torrinor.browser.LoginFragment;
import com.torrinor.browser.LoginFragmentCallbacks;
import com.torrinor.browser.RefreshLoginFragment;
import com.torrinor.browser.SettingsFragment;
import com.torrinor.copyswig.COPY_CLOUDSYNC_CCODE;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.LoginInfo;
import com.torrinor.copyswig.UserInfo;
import com.torrinor.core.CloudObjService;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;
import com.torrinor.core.HostActivityInterface;
import com.torrinor.core.LoginListener;
import com.torrinor.core.SessionListener;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.DataSync;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.services.CopyService;

/**
 *
 * This is the main Activity of the application. It hosts most of the Fragments and extends
 * CopyActivity.
 *
 */
@SuppressLint("NewApi")
public class MainActivity extends CopyActivity implements RefreshListener,
        SessionListener, HostActivityInterface, LoginListener, BrowserCallbacks,
        CloudObjListener, LoginFragmentCallbacks {

    /**
     * Static, so requestRefresh works without an instance; onResume reads it once, clears it and
     * replays the logout callbacks to rebuild the screen.
     */
    private static boolean refreshRequested = false;
    /**
     * Private and only ever incremented, so once one banner has been shown, showNetworkAlert shows
     * no more while the class stays loaded.
     */
    private static int alertShownCount = 0;
    /**
     * Failures in a row: reset to 0 by onLoginSuccess and incremented at the end of every
     * onLoginFailure.
     */
    private static int loginFailureCount = 0;
    private Toolbar toolbar;

    /**
     * Static adapter, recreated by setupNavDrawer and set to null by onLogoutStarted;
     * onConfigurationChanged binds whatever value it holds at the time, including null.
     */
    public static NavigationAdapter listAdapter;
    DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private String pendingTitle;
    private ListView navList;
    /**
     * Drawer row that is checked again after back navigation pops a fragment; onRefresh and the
     * link notification path both set it to 2.
     */
    int selectedNavItem;
    private BroadcastReceiver wifiReceiver;
    /**
     * Cached by showNetworkAlert when it shows a banner; together with accountVerified it decides
     * isTitleLocked and whether setTitleText does anything.
     */
    private boolean networkAvailable = true;
    private boolean accountVerified = true;
    /**
     * Starts true and is set false only inside the banner branch of showNetworkAlert, so a fresh
     * instance that is online and verified shows no banner.
     */
    private boolean alertNeeded = true;
    /**
     * True only between initializeUi and the next logout or destroy; it decides whether
     * onLoginSuccess builds the UI and whether onNewIntent handles an intent now or stores it.
     */
    private boolean uiInitialized = false;
    /**
     * Set by the receivers below; handleIntent acts on the shortcut and link actions only while it
     * is true and clears it at once, so a re-delivered intent does not navigate a second time.
     */
    public static boolean launchFromIntent = false;


    CloudObjListFragment listFragment;

    boolean showingLoginScreen = false;
    /**
     * Limits showAlert to one delayed prompt between resume and pause; onPause clears it.
     */
    private boolean alertScheduled = false;

    public static void requestRefresh() {
        refreshRequested = true;
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Listeners are registered before the first fragment is shown, so a login result from the
        // fragment reaches this instance.
        CopyApplication.setLogoutListener(this);
        CopyApplication.setLoginListener(this);
        setContentView(R.layout.activity_main);

        // Setup the toolbar and nav drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navList = (ListView) findViewById(R.id.navdrawer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Setup Navigation Drawer
        navList.setScrollingCacheEnabled(false);
        navList.setFooterDividersEnabled(false);
        navList.setHeaderDividersEnabled(false);
        navList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        navList.setBackgroundColor(getResources().getColor(R.color.light_grey));
        navList.setDivider(new ColorDrawable(Color.TRANSPARENT));
        navList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        navList.setDividerHeight(0);
        // The drawer stays locked shut until initializeUi unlocks it after login; onLogoutStarted
        // locks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Network Receiver
        networkAvailable = ConnectivityHelper.isOnline();
        // Created here but registered only in onResume and unregistered in onPause, so it listens
        // only while the activity is in front.
        wifiReceiver = new MainActivityReceiver(this);

        // Drawer Toggle
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout, toolbar,
                R.string.nav_drawer_open_description, R.string.nav_drawer_close_description);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);

        LogUtils.debug("Main Activity Create");
        // Not logged in: the login form goes in with replaceFragment, with no back stack entry, so
        // Back leaves the activity.
        if (!CopyApplication.getApiSession().isLoggedIn()) {
            LogUtils.info("Main Activity not logged in");
            hideToolbar();
            replaceFragment(LoginFragment.newInstance(0L));
            showingLoginScreen = true;
        }
        else {
            LogUtils.info("Main Activity is logged in, refreshing");
            hideToolbar();

            // Logged in: a placeholder names the first stored email, or a generic refreshing text
            // when there is no login info or no email, until onResume's refreshLogin ends in
            // onLoginSuccess.
            Fragment refreshFrag = null;
            LoginInfo info = CopyApplication.getLoginInfo();
            if (info != null) {
                if (info.getUserEmails().size() > 0) {
                    refreshFrag = RefreshLoginFragment.newInstance(info.getUserEmails().get(0));
                }
                else {
                    refreshFrag = RefreshLoginFragment.newInstance(getString(R.string.refreshing_login));
                }
            }
            else {
                refreshFrag = RefreshLoginFragment.newInstance(getString(R.string.refreshing_login));
            }
            // Added to the back stack as "refresh_login", so the list fragment pushed later sits
            // on top of it.
            showFragment(refreshFrag, "refresh_login");
        }

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator after state restore, so the icon matches whether the drawer
        // is open.
        drawerToggle.syncState();
    }



    @Override
    public void onStart() {
        super.onStart();

    }



    @Override
    public void onResume() {

        super.onResume();

        // A pending refresh runs both logout callbacks: the nav drawer is emptied and locked, the
        // back stack cleared and the login form shown again.
        if (refreshRequested){
            refreshRequested = false;
            onLogoutStarted();
            onLogoutFinished();
        }

        CopyApplication.getCastController().onResume();
        // Listeners are set again on every resume, so callbacks come back to this instance after
        // other screens have run.
        CopyApplication.setLoginListener(this);
        CopyApplication.setLogoutListener(this);

        // With a passcode on and checkTimeout false, the passcode is marked pending and
        // PasscodeActivity is started with the AUTHENTICATE action; in any other case the pending
        // mark is cleared.
        if(NetworkUtil.isPasscodeEnabled() && !DataSync.checkTimeout()){
            super.setPasscodePending();
            Intent passIntent = new Intent(this, PasscodeActivity.class);
            passIntent.setAction("AUTHENTICATE");
            startActivity(passIntent);
        }
        else {
            super.clearPasscodePending();
        }

        if (CopyApplication.getCastController().hasLifeSupport()) {
            Intent intent = new Intent(this, CopyService.class);
            intent.setAction("com.torrinor.ACTION_REMOVE_LIFE_SUPPORT");
            startService(intent);
        }

        CopyApplication.refreshState();

        // Paired with unregisterReceiver in onPause; each registration must be matched, or the
        // second unregister would throw.
        IntentFilter wifiFilter = new IntentFilter("android.net.wifi.STATE_CHANGE");
        registerReceiver(wifiReceiver, wifiFilter);

        showNetworkAlert();
        refreshAlerts();

        // Three cases: logged in and refreshed but no UI yet calls onLoginSuccess directly with
        // the session's login info; logged in but not refreshed starts refreshLogin, whose result
        // arrives through the listener; in any other case nothing happens here.
        if (CopyApplication.getApiSession().isLoggedIn() && CopyApplication.isLoginRefreshed() && !uiInitialized) {
            LogUtils.info("Main Activity login refreshed but UI not initialized");
            onLoginSuccess(CopyApplication.getSession().getLoginInfo());
        }
        else if (CopyApplication.getApiSession().isLoggedIn() && !CopyApplication.isLoginRefreshed()) {
            LogUtils.info("Main Activity login refreshing");
            CopyApplication.setLogoutListener(this);
            CopyApplication.refreshLogin();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent runs only in the branch below, so after an intent is handled at once,
        // getIntent() still returns the older one that onLoginSuccess will handle later.
        super.onNewIntent(intent);
        if (uiInitialized) {
            handleIntent(intent);
        } else {
            // No file list yet while the login refreshes: onLoginSuccess handles the intent.
            setIntent(intent);
        }
    }

    private void handleIntent(Intent intent) {
        // Needs login info and an action; the shortcut and link branches also need listFragment,
        // which initializeUi creates, to be non-null.
        if (CopyApplication.getLoginInfo() != null && intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("com.torrinor.ACTION_OPEN_SHORTCUT")) {
                if (launchFromIntent) {
                    launchFromIntent = false;
                    // The widget id (default 0) maps to a stored path; if that path yields no
                    // object, the personal files root is used instead.
                    CloudObj target = CloudObjChecks.loadRootObj(NetworkUtil.getPathForId(intent.getIntExtra("com.torrinor.EXTRA_WIDGET_ID", 0)));
                    if (target == null) {
                        target = CloudObjChecks.loadRootObj(CopySwig.getFilePersonal().AsNativePath());
                    }
                    // Only changes the folder in the list fragment already on screen; no fragment
                    // transaction is made.
                    listFragment.setCurrentObject(target);
                }
            }
            else if (intent.getAction().equals("com.torrinor.ACTION_OPEN_LINK_NOTIFICATION")) {
                if (launchFromIntent) {
                    launchFromIntent = false;
                    // The list fragment is pushed again with a back stack entry, switched to the
                    // links root, and drawer row 2 is recorded as selected.
                    showFragment(listFragment, "com.torrinor.LIST_FRAGMENT");
                    listFragment.setCurrentObject(CloudObjChecks.loadRootObj(CopySwig.getLinkPersonal().AsNativePath()));
                    selectedNavItem = 2;
                }
            }
            else if (intent.getAction().equals("com.copyACTION_PHOTOBACKUP_LOCATIONS")) {
                SettingsFragment fragment = new SettingsFragment();
                // The chooser is requested before the fragment is shown, so the settings screen
                // opens with the directory chooser pending.
                fragment.requestDirChooser();
                showFragment(fragment, "com.torrinor.PREFERENCES_FRAGMENT");
            }
            else if (intent.getAction().equals("com.copyACTION_PHOTOBACKUP")) {
                SettingsFragment fragment = new SettingsFragment();
                showFragment(fragment, "com.torrinor.PREFERENCES_FRAGMENT");
            }
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        // Cleared so the next resume may schedule one more delayed alert prompt.
        alertScheduled = false;

        CopyApplication.getCastController().onPause();
        unregisterReceiver(wifiReceiver);

        LogUtils.info("Main Activity Pause");

    }

    @Override
    public void onStop() {
        super.onStop();

        CopyApplication.getCastController().onStop();

        // Every stop sends the keep-alive action to CopyService, whatever the login state.
        Intent intent = new Intent(this, CopyService.class);
        intent.setAction("com.torrinor.ACTION_KEEP_ALIVE");
        startService(intent);

        LogUtils.info("Main Activity Stop");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the logout listener is cleared here; the login listener keeps pointing at this
        // instance until another one is set.
        CopyApplication.setLogoutListener(null);
        uiInitialized = false;

        LogUtils.info("Main Activity Destroy");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);

        // Rebinds the static adapter, which is null after a logout, so the drawer list is then
        // left empty.
        navList.setAdapter(listAdapter);
    }

    /**
     * Does not call super, so nothing, not even view or fragment state, is written to the bundle;
     * after recreation onCreate rebuilds the screen from the login state alone.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; other items go to the
        // superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void login(String username, String password, LoginFragment fragment) {

        LogUtils.info("Main Activity Login");
        attemptLogin(username, password, fragment);
    }

    /**
     * Attempts a login with the given credentials. Shows a progress dialog while validating.
     */
    private void attemptLogin(final String username, final String password, final LoginFragment fragment) {

        LogUtils.info("Main Activity Attempt Login");

        CopyApplication.setLogoutListener(this);
        CopyApplication.setLoginListener(this);

        // Offline: the form's buttons are enabled again and a toast is shown, and the login
        // service is never called.
        if (!ConnectivityHelper.isOnline()) {
            if (fragment != null) {
                fragment.setButtonsEnabled();
            }
            ToastUtils.showToastResource(R.string.no_internet);
            return;
        }

        // Show progress dialog
        final ProgressHudDialog progressDialog = ProgressHudDialog.newInstance(getString(R.string.logging_in), (R.color.accentColor));

        // Validate credentials
        CopyApplication.getSession().init(CopyApplication.getAppContext());
        CopyApplication.getApiSession().login(username, password, new LoginHandler(this, username, progressDialog, fragment));

        // Handle the user canceling the progress dialog
        progressDialog.configureCancel(true, new DismissCancelListener(this, fragment));
        progressDialog.show(getFragmentManager(), "prog");


    }

    /**
     * Dialog to reset a password
     */
    void showResetPasswordDialog(String userEmail) {

        ConfirmationDialog confirmationDialog = ConfirmationDialog.create(getString(R.string.reset_password), getString(R.string.reset_password_prompt));
        // The listener keeps the email, which onLoginFailure passes as an empty string when none
        // is stored.
        confirmationDialog.setListener(new PasswordResetDialogListener(this, userEmail));

        try {
            confirmationDialog.show(getFragmentManager(), "resetPassword");
        } catch (IllegalStateException ex) { // Can happen when attempting to show dialog after onSaveInstanceState()

            ex.printStackTrace();
        }

    }

    /**
     * Helper method to hide the toolbar.
     */
    private void hideToolbar() {

        toolbar.setVisibility(View.GONE);

    }

    /**
     * Helper method to show the toolbar.
     */
    private void showToolbar() {

        toolbar.setVisibility(View.VISIBLE);

    }

    /**
     * Helper to show a message to the user.
     */
    void showMessage(final String message) {

        // Posted with runOnUiThread, so this may be called from a background callback.
        runOnUiThread(new PasswordResetSuccessRunnable(this, message));

    }

    /**
     * Helper to show a fragment.
     */
    private void replaceFragment(Fragment fragment) {

        // No back stack entry; if the commit throws, the exception is swallowed and the old
        // fragment stays.
        try {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        } catch (IllegalStateException ex) { // Can happen when attempting to show a fragment after onSaveInstanceState()

        }
    }

    /**
     * Helper to show a fragment and add it to the back stack.
     */
    void showFragment(Fragment fragment, String tag) {

        // The tag is both the fragment tag and the back stack entry name; onBackPressed depends on
        // this when it looks up a fragment by entry name.
        try {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, tag)
                    .addToBackStack(tag)
                    .commit();
        } catch (IllegalStateException ex) { // Can happen when attempting to show a fragment after onSaveInstanceState()

        }
    }

    /**
     * Helper to show a fragment with custom animations and add it to the back stack.
     */
    private void showFragmentAnimated(Fragment fragment, int in, int out, int back_in, int back_out, String tag) {

        try {
            // in and out animate the forward change; back_in and back_out run when the entry is
            // popped.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(in, out, back_in, back_out)
                    .replace(R.id.container, fragment, tag)
                    .addToBackStack(tag)
                    .commit();
        } catch (IllegalStateException ex) { // Can happen when attempting to show a fragment after onSaveInstanceState()

        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        // The top entry's name is also its fragment's tag, so findFragmentByTag recovers the
        // fragment on screen.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            String topFragment = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            Fragment top = fragmentManager.findFragmentByTag(topFragment);

            if (top instanceof CloudObjListFragment) {
                // If viewing history, pop it out of the stack
                if (topFragment.equals("com.torrinor.HISTORY_FRAGMENT")) {
                    fragmentManager.popBackStack();
                    navList.setItemChecked(selectedNavItem, true);
                    return;
                }
                // Handle back for the file browser
                if (((CloudObjListFragment) top).handleBack()) {
                    return;
                }
                // The browser has no folder left to go up, so the activity finishes rather than
                // popping back to whatever sits below the list, such as the refresh placeholder.
                finish();
                return;
            }
            else if (topFragment.equals("com.torrinor.CREATE_ACCOUNT_FRAGMENT")) {
                fragmentManager.popBackStack();
                return;
            }
            else if (fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStack();
                navList.setItemChecked(selectedNavItem, true);
                refreshAlerts();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Row 2 is checked and stored, so later pops restore the same row.
        navList.setItemChecked(2, true);
        selectedNavItem = 2;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Every item is made visible again each time the menu is prepared.
        setMenuItemsVisible(menu, true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Nothing is inflated here; returning true lets the menu show whatever items other code
        // adds.
        return true;
    }

    private void setMenuItemsVisible(Menu menu, boolean visible) {
        // Goes through all items; the order makes no difference because each item is only made
        // visible.
        for (int i = menu.size() - 1; i >= 0; i--) {
            menu.getItem(i).setVisible(visible);
        }
    }

    public void popFragment() {
        // A pop that throws because state is already saved is ignored.
        try {
            getFragmentManager().popBackStack();
        } catch (IllegalStateException ex) {

        }
    }

    @Override
    public void onRefreshStarted() {
    }

    /**
     * Handler for when the login is successful. Show the file browser and check for any alert
     * messages.
     */
    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        // Success resets the counter, so onLoginFailure counts failures in a row only.
        loginFailureCount = 0;
        LogUtils.info("Main Activity Login Successful, UI Initialized: " + uiInitialized);
        showToolbar();

        // The first success builds the whole UI; later ones reuse the list fragment, or create it
        // if it is missing, and push it again.
        if (!uiInitialized) {
            initializeUi();
        }
        else {
            if (listFragment == null) {
                listFragment = new CloudObjListFragment();
            }
            showFragment(listFragment, "com.torrinor.LIST_FRAGMENT");
        }

        // While sync is enabled, this dialog is shown after every successful login.
        if (CopyApplication.isSyncEnabled()) {
            String title   = getString(R.string.upgrade_title_4002);
            String message = getString(R.string.upgrade_message_4002);

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(title);
            alert.setMessage(message);
            alert.setNegativeButton("OK", new DismissClickListener(this));
            alert.setPositiveButton("Go to Settings", new OpenPreferencesClickListener(this));
            alert.show();
        }

        NetworkUtil.setCurrentVersion(40050820L);
        // Handles the intent the activity holds, either its launch intent or one that onNewIntent
        // stored while the UI was not ready.
        handleIntent(getIntent());
    }

    /**
     * Handle when the login fails. Possible reasons are bad credentials or the password needs to be
     * reset.
     */
    @Override
    public void onLoginFailure(CopyException ex) {

        LogUtils.info("Main Activity Login Failure: " + ex.getMessage());

        // Checked before the increment, so it fires from the sixth failure in a row (counts 0 to 4
        // pass, 5 does not), and the code checks below still run.
        if (loginFailureCount > 4) {
            ToastUtils.showToastResource(R.string.cred_not_validated);
            CopyApplication.logout();
        }

        long code = ex.getCode();
        // A reset-password code opens the reset dialog for the first stored email, or for an empty
        // string when there is none.
        if (code == COPY_CLOUDSYNC_CCODE.CSMERR_RESET_PASSWORD.swigValue()) {
            LoginInfo info = CopyApplication.getLoginInfo();
            String userEmail = "";
            if (info != null) {
                if (info.getUserEmails().size() > 0) {
                    userEmail = info.getUserEmails().get(0);
                }
            }
            showResetPasswordDialog(userEmail);
        }
        else if (code == 22) {
            CopyApplication.setLogoutListener(this);
            CopyApplication.refreshLogin();
        }
        else {
            ToastUtils.showToastResource(R.string.cred_not_validated);
            CopyApplication.logout();
        }

        loginFailureCount++;

    }

    /**
     * Set up the UI on startup.
     */
    public void initializeUi() {

        LogUtils.info("Main Activity Initialize UI");

        // Show the file browser
        listFragment = new CloudObjListFragment();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        showFragment(listFragment, "com.torrinor.LIST_FRAGMENT");

        refreshAlerts();

        CopyApplication.getApiSession().loadDefaultAvatar();

        // A RuntimeException from drawer setup is printed and skipped, so uiInitialized still
        // becomes true and the browser stays usable.
        try {
            setupNavDrawer();
        }
        catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        uiInitialized = true;

    }

    /**
     * Set up and populate the navigation drawer
     */
    private void setupNavDrawer() {

        // The old adapter is detached before the new one is built, then refresh loads its rows and
        // onRefresh checks row 2.
        navList.setAdapter(null);
        listAdapter = new NavigationAdapter();
        navList.setAdapter(listAdapter);
        listAdapter.refresh();

        onRefresh();

        navList.setOnItemClickListener(new DrawerItemClickListener(this));

    }

    /**
     * Show upload activity to upload items to the selected Cloud Obj
     */
    @Override
    public void onItemSelected(CloudObj obj) {

        Intent uploadIntent = new Intent(this, UploadActivity.class);
        // The upload screen receives the target's native path and view type as extras.
        uploadIntent.putExtra("com.torrinor.activities.UploadActivity.DESTINATION", (obj).GetPath().AsNativePath());
        uploadIntent.putExtra("com.torrinor.activities.UploadActivity.DATASOURCE_TYPE", (obj).GetView());
        startActivity(uploadIntent);
    }

    @Override
    public Toolbar getToolbar() {
        return this.toolbar;
    }

    @Override
    public void onLogoutStarted() {
        // Undoes initializeUi: the drawer is emptied and locked, and uiInitialized is cleared so
        // the next login builds the UI again.
        listAdapter = null;
        navList.setAdapter(null);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        uiInitialized = false;

    }

    public FragmentManager getFragmentManagerSafe() {
        return getFragmentManager();
    }

    @Override
    public void onLogoutFinished() {

        // Local caches and user info are cleared before the screen changes, so nothing from the
        // old account stays cached.
        NetworkUtil.clearAll();
        CopyApplication.getSession().clearTempData();
        CopyApplication.setUserInfo(null);

        if (getFragmentManager() != null) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once, so the login
            // form below has no back stack entries.
            getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        hideToolbar();
        replaceFragment(LoginFragment.newInstance(0L));
        showingLoginScreen = true;
        uiInitialized = false;

        // The session is reset last, after the screen is back on the login form.
        CopyApplication.getSession().reset();

    }


    @Override
    public void onItemMenuRequested(CloudObj cObj) {

        Fragment detailFragment = null;
        // A favorite is swapped for the object its stored file path loads, and the details screen
        // gets true as its extra flag.
        if (cObj.IsViewFavorite()) {
            cObj = CloudObjChecks.loadRootObj(cObj.GetFavorite().getFileObj().getPath().AsNativePath());
            detailFragment = FileDetailFragment.newInstance(cObj, true);
        }
        else {
            detailFragment = FileDetailFragment.newInstance(cObj);
        }
        showFragmentAnimated(detailFragment, R.animator.animate_in_right, R.animator.animate_out_left, R.animator.animate_in_left, R.animator.animate_out_right, "com.torrinor.DETAILS_FRAGMENT");

    }

    @Override
    public void onCloudObjSelected(CloudObj cObj) {

        Bundle arg = new Bundle();
        arg.putString("com.torrinor.CloudObjListFrag.ARG_VIEWROOT", CopySwig.getRevision().AsNativePath());
        // Ownership of the native object goes to the new fragment as a raw pointer, so cObj must
        // not be used after this.
        arg.putLong("Cloud_Path", cObj.getCptrAndReleaseOwnership());

        CloudObjListFragment listFrag = new CloudObjListFragment();
        listFrag.setArguments(arg);

        // Tagged as history, so Back pops this list whole instead of walking up its folders.
        showFragmentAnimated(listFrag, R.animator.animate_in_right, R.animator.animate_out_left, R.animator.animate_in_left, R.animator.animate_out_right, "com.torrinor.HISTORY_FRAGMENT");

    }

    @Override
    public void onItemTransfer(CloudObj cObj, CloudObj currentObj, String searchQuery, boolean isLink) {
        Intent previewIntent = new Intent(this, PreviewActivity.class);

        // The folder being viewed gives the start position; the search query is added only when it
        // is not null.
        String startPath = currentObj.GetPath().AsNativePath();

        if (searchQuery != null) {
            previewIntent.putExtra("com.torrinor.activities.PreviewActivity.EXTRA_SEARCH_QUERY",
                    searchQuery);
        }

        previewIntent.putExtra("com.torrinor.activities.PreviewActivity.EXTRA_START_POSITION",
                startPath);
        // The file list goes as a native pointer after cObj gives up ownership; DataSync.refresh
        // runs before the preview starts.
        previewIntent.putExtra("com.torrinor.activities.PreviewActivity.EXTRA_FILES",
                cObj.getCptrAndReleaseOwnership());
        previewIntent.putExtra("com.torrinor.activities.PreviewActivity.EXTRA_IS_LINK", isLink);
        DataSync.refresh();
        startActivity(previewIntent);
    }

    @Override
    public void onItemUpdated(CloudObj cObj, boolean isLink) {
        Intent previewIntent = new Intent(this, PreviewActivity.class);
        // As in onItemTransfer, the native pointer changes hands and cObj must not be used after
        // it.
        previewIntent.putExtra("com.torrinor.activities.PreviewActivity.EXTRA_DOCUMENT_PATH",
                cObj.getCptrAndReleaseOwnership());
        previewIntent.putExtra("com.torrinor.activities.PreviewActivity.EXTRA_IS_LINK", isLink);
        DataSync.refresh();
        startActivity(previewIntent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean isIntercepted = false;

        int action = event.getAction();
        int keyCode = event.getKeyCode();

        // Only while the cast controller is playing: both key-down and key-up are consumed, but
        // only key-down changes volume, so one press is one step.
        if (CopyApplication.getCastController().isPlaying()) {
            switch (keyCode) {
            // Intercept the volume key button presses
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    CopyApplication.getCastController().volumeUp();
                }
                isIntercepted = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    CopyApplication.getCastController().volumeDown();
                }
                isIntercepted = true;
                break;
            }
        }

        if (isIntercepted) {
            return true;
        }
        else {
            return super.dispatchKeyEvent(event);
        }
    }

    public boolean showNetworkAlert() {

        int imgResource = R.drawable.ic_alert;

        // These locals shadow the fields of the same name; the fields are updated only when a
        // banner is shown.
        boolean networkAvailable = ConnectivityHelper.isOnline();
        boolean accountVerified = CopyApplication.isQualified();

        boolean showAlert = false;

        // Example: on the first resume offline, alertNeeded is true but networkAvailable is false
        // and alertShownCount is 0, so a red no-internet banner shows and the count becomes 1,
        // blocking any more banners.
        if (toolbar != null && (alertNeeded == false || networkAvailable == false
                || accountVerified == false) && alertShownCount <= 0) {

            this.networkAvailable = networkAvailable;
            this.accountVerified = accountVerified;
            alertNeeded = false;

            int color = networkAvailable && accountVerified ?
                    getResources().getColor(R.color.primaryColor) :
                    getResources().getColor(R.color.rubicund);

            // The default message is the last title from setTitleText, which is null until that
            // has run.
            String message = pendingTitle;

            if (networkAvailable == false) {
                message = getString(R.string.no_internet);
            }
            else if (accountVerified == false) {
                message = getString(R.string.accnt_not_verified);
            }

            // When both checks pass, the logo icon replaces the alert icon.
            if (!(!networkAvailable || !accountVerified)) {
                imgResource = R.drawable.logo_actionbar_touch;
            }

            Crouton.makeText(this, message,
                    new Style.Builder(Style.INFO)
                            .setBackgroundColorValue(color)
                            .setImageDrawable(getResources().getDrawable(imgResource))
                            .setTextColorValue(getResources().getColor(R.color.white))
                            .setHeight(ToastUtils.dpToPx(36))
                            .build(), R.id.container)
                    .show();
            alertShownCount++;

            // True only when a banner was shown and both checks passed; in every other case false.
            showAlert = networkAvailable && accountVerified;

        }

        return showAlert;
    }

    public void refreshAlerts() {

        // Cached user info is used directly; if there is none but a session is logged in, it is
        // fetched with the flag set to true and UserInfoHandler gets the result.
        if (CopyApplication.getUserInfo() != null) {
            UserInfo user = CopyApplication.getUserInfo();
            showAlert(user.getAlertMessage(), user.getAlertUrl());
        }
        else if (CopyApplication.getApiSession().isLoggedIn()) {
            CloudObjService service = CopyApplication.getApiSession();
            if (service != null) {
                service.getUserInfo(true, new UserInfoHandler(MainActivity.this));
            }
        }

    }

    public void showAlert(String alertMessage, String alertUrl) {

        // A null or empty message does nothing, not even a banner.
        if (alertMessage != null && !alertMessage.isEmpty()) {

            // The banner goes to the list fragment only if one exists; the delayed prompt below is
            // scheduled either way.
            if (listFragment != null)
                listFragment.showBanner(alertMessage, alertUrl);

            if (!alertScheduled) {
                // The prompt runs on the main looper 5000 ms later, at most once between resume
                // and pause because of alertScheduled.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new DailyPromptRunnable(this,
                                this,
                                alertMessage,
                                alertUrl), 5000);
                alertScheduled = true;
            }
        }

    }

    @Override
    public boolean isTitleLocked() {
        // Locked whenever the last banner found the device offline or the account unverified.
        return !(this.accountVerified && this.networkAvailable);
    }

    @Override
    public void updateTitle(String title) {
        setTitleText(title);
    }

    public void setTitleText(String title) {
        // While the title is locked the call is ignored, and pendingTitle stays unchanged.
        if (this.accountVerified && this.networkAvailable) {
            pendingTitle = title;

            // Offline at call time, the toolbar shows the no-internet text but pendingTitle still
            // keeps the new title.
            if (!ConnectivityHelper.isOnline()) {
                toolbar.setTitle(R.string.no_internet);
            }
            else {
                toolbar.setTitle(pendingTitle);
            }
        }
    }

    /**
     * A receiver for handling notification launch intents.
     *
     */
    public static class NotificationIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The flag is set before the activity starts, so handleIntent acts on this action;
            // NEW_TASK is needed to start an activity from a receiver's context.
            MainActivity.launchFromIntent = true;
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setAction(intent.getAction());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }

    }

    /**
     * A receiver for handling shortcut launch intents.
     *
     */
    public static class ShortcutWidgetIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            MainActivity.launchFromIntent = true;
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setAction(intent.getAction());
            // Unlike the notification receiver, this copies the extras, which carry the widget id
            // handleIntent needs.
            mainIntent.putExtras(intent.getExtras());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }

    }
}
