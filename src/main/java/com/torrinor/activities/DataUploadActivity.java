/*
 * Receives content shared from other apps, as well as pick, get-content and widget-configure
 * requests, and turns each into an upload or a chooser dialog once the user is logged in. onResume
 * checks the passcode and login state, then onLoginSuccess routes the intent. Share intents go
 * through handleIntent, which resolves file and content URIs into selectedPaths and selectedNames;
 * uploadSelected then shows a destination chooser. onChosen drops paths whose folders already
 * exist at the destination and starts WorkerService with the rest.
 */
package com.torrinor.activities;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.cyroza.common.util.LogUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.browser.FileChooserFragment;
import com.torrinor.browser.FileChooserListener;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.LoginInfo;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.CopyException;
import com.torrinor.core.LoginListener;
import com.torrinor.dialogs.InputDialog;
import com.torrinor.files.SettingsStore;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.DataSync;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.services.WorkerService;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

/**
*
* Main activity for upload/share actions.
*/
public class DataUploadActivity extends CopyActivity implements LoginListener, FileChooserListener {

    /**
     * Maps incoming URIs to the codes resolveUri switches on: 0 for images, 1 for video, 2 for
     * audio and 3 for contact vCards. Anything else gives NO_MATCH and falls to the default
     * branch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Each registration has its own try block, so one that fails does not stop the others from
        // registering.
        try {
            // The leading slash is stripped so the path is relative to the "media" authority:
            // "/external/images/media" becomes "external/images/media/#", where # matches one
            // numeric segment.
            uriMatcher.addURI("media", MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath().replaceFirst("/", "") + "/#", 0);
        } catch (IllegalStateException e) {

            e.printStackTrace();
        }

        try {
            uriMatcher.addURI("media", MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath().replaceFirst("/", "") + "/#", 1);
        } catch (IllegalStateException e) {

            e.printStackTrace();
        }

        try {
            uriMatcher.addURI("media", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.getPath().replaceFirst("/", "") + "/#", 2);
        } catch (IllegalStateException e) {

            e.printStackTrace();
        }

        try {
            // The * matches any single segment, so every lookup key after as_vcard maps to code 3.
            uriMatcher.addURI("com.android.contacts", "contacts/as_vcard/*", 3);
        } catch (IllegalStateException e) {

            e.printStackTrace();
        }
    }

    /**
     * File chooser UI fragment for upload action.
     */
    private FileChooserFragment uploadChooser;

    /**
     * Toolbar UI element.
     */
    private Toolbar toolbar;

    /**
     * List of paths selected for upload.
     */
    final ArrayList selectedPaths = new ArrayList();

    /**
     * List of names associated with selected paths.
     */
    private final ArrayList selectedNames = new ArrayList();

    /**
     * Lifecycle data saved on state change.
     */
    private Bundle savedState = null;

    /**
     * Text sent from another app to Copy for upload.
     */
    private CharSequence sharedText = null;

    /**
     * Flag marking and making sure login handling logic does not repeat multiple times.
     */
    private boolean loginHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        // Registers this activity with the application; it implements LoginListener, and
        // onLoginSuccess is what drives the intent handling.
        CopyApplication.setLoginListener(this);

        CopyApplication.startCopyService();

        // Prepare Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.GONE);

        // Kept so that onLoginSuccess can tell a recreation, such as after a rotation, from a
        // first launch.
        savedState = savedInstanceState;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.torrinor.DataUploadActivity.PROGRESS", loginHandled);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackScreen(this);
        NetworkUtil.init(CopyApplication.getAppContext());
        // The passcode screen opens when passcodes are enabled and DataSync.checkTimeout returns
        // false; the base class is told the outcome either way.
        if (NetworkUtil.isPasscodeEnabled() && !DataSync.checkTimeout()) {
            super.setPasscodePending();
            Intent passActIntent = new Intent(DataUploadActivity.this, PasscodeActivity.class);
            passActIntent.setAction("AUTHENTICATE");
            startActivity(passActIntent);
        } else {
            super.clearPasscodePending();
        }
        // If the user is not logged in, or a refresh is still running, the activity shows a toast
        // and finishes. An already refreshed login handles the intent at once. Otherwise a login
        // refresh starts with this activity registered as the listener.
        if (!CopyApplication.getApiSession().isLoggedIn() || CopyApplication.isRefreshing()) {

            ToastUtils.showToastResource(R.string.login_required);
            finish();
        } else if (CopyApplication.isLoginRefreshed()) {

            onLoginSuccess(CopyApplication.getSession().getLoginInfo());
        } else if (!CopyApplication.isLoginRefreshed() && CopyApplication.getApiSession().isLoggedIn()) {

            CopyApplication.setLoginListener(this);
            CopyApplication.refreshLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        LogUtils.info("Back pressed: data upload");
        super.onBackPressed();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);

        // Follows the same outcome rules as the share branch of onLoginSuccess.
        if (CopyApplication.getApiSession().isLoggedIn()) {
            if (selectedPaths.size() > 0) {
                uploadSelected();
            } else {
                if (sharedText == null) {
                    ToastUtils.showToastResource(R.string.unable_to_determine);
                    finish();
                }
            }

        } else {
            ToastUtils.showToastResource(R.string.login_required);
            finish();
        }
    }

    /**
     * Scans the intent for any shared file uris, and retrieve them.
     */
    void handleIntent(Intent intent) {
        // Starts empty, so intents with actions other than the two send actions add nothing to the
        // selection.
        ArrayList uris = new ArrayList();
        if (intent == null) {
            throw new IllegalArgumentException("Intent was null");
        }
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                // A single shared stream yields one URI.
                uris.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
            } else if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                // Text with no stream is kept in sharedText, and the user is asked for a file name
                // with "file.txt" suggested. NewItemNameCallback receives the answer together with
                // the intent; no URI is added here.
                sharedText = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);

                InputDialog fileNameDialog = InputDialog.createWithHint(getString(R.string.create_file),
                        getString(R.string.enter_file_name), "file.txt");
                fileNameDialog.setListener(new NewItemNameCallback(this, intent));
                fileNameDialog.show(getFragmentManager(), "filename_chooser");
            } else {
                // A send intent with neither extra is rejected with an exception.
                throw new IllegalArgumentException("android.intent.extra.STREAM"
                        + " or android.intent.extra.TEXT is required");
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            // The shared app returned the uris as parcelables
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            } else if (intent.hasExtra("com.torrinor.intent.extra.EXTRA_STREAM_STRINGS")) {
                ArrayList<String> filesPaths = intent.getStringArrayListExtra("com.torrinor.intent.extra.EXTRA_STREAM_STRINGS");
                if (filesPaths != null) {
                    for (String stringPath : filesPaths) {
                        Uri fileUri = Uri.fromFile(new File(stringPath));
                        uris.add(fileUri);
                    }
                }
            }
            // getParcelableArrayListExtra can return null, which is rejected here before the loop
            // below iterates.
            if (uris == null) {
                throw new IllegalArgumentException("android.intent.extra.STREAM is required");
            }
        }

        final Iterator it = uris.iterator();
        while (it.hasNext()) {
            final Uri uri = (Uri) it.next();
            String path = null;
            final String scheme = uri.getScheme();

            // URIs without a scheme are skipped.
            if (scheme != null) {
                // Resolve content uris to file system paths
                if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                    // Content URIs go to resolveUri, which appends to selectedPaths and
                    // selectedNames itself.
                    resolveUri(uri, intent.getType());
                } else if (scheme.equals("file")) {
                    path = uri.getPath();
                    // File URIs are added directly, named by CloudObjChecks.getFileNameFromPath, unless
                    // the path resolves inside the app's own data directory.
                    if (path != null && !isInsideAppData(path)) {
                        selectedPaths.add(path);
                        selectedNames.add(CloudObjChecks.getFileNameFromPath(path));
                    }
                }
            }
        }
    }

    /**
     * Shows a file chooser to file based on the selected data object.
     */
    private void showFileChooser() {
        FileChooserFragment dialog;
        String intentMime = getIntent().getType();
        String lastLetters = null;

        if (intentMime != null) {
            char[] chars = intentMime.toCharArray();
            lastLetters = "";
            for (char c : chars) {
                if (Character.isLetter(c)) {
                    lastLetters += c;
                }
            }
        }

        dialog = FileChooserFragment.newInstanceWithFilter(getString(R.string.choose_file), getString(R.string.choose_this_file),
                lastLetters);

        // TransferStartListener is attached as the chooser listener and is given the dialog as
        // well.
        dialog.setChooserListener(new TransferStartListener(this, dialog));
        dialog.show(getFragmentManager(), "chooser");
    }

    /**
     * Show chooser for shortcut configuration.
     */
    private void showWidgetChooser() {
        // The orientation is locked to the current rotation before the widget chooser opens.
        lockOrientation();
        Intent intent = getIntent();
        final Intent returnIntent = new Intent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                int id = b.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
                // The widget id is put into a canceled result up front, so leaving before a folder
                // is chosen reports cancellation. A missing id falls back to INVALID_APPWIDGET_ID.
                returnIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                setResult(RESULT_CANCELED, returnIntent);
                if (id == AppWidgetManager.INVALID_APPWIDGET_ID) {
                    finish();
                    return;
                }

                FileChooserFragment dialog;
                boolean limitToDirs = true;

                dialog = FileChooserFragment.newInstance(
                        getString(R.string.choose_file),
                        getString(R.string.choose_this_file), limitToDirs);

                // ShortcutCreatedListener gets the widget id, this activity in two roles, the
                // prepared result intent and the dialog.
                dialog.setChooserListener(new ShortcutCreatedListener(this, id, this, returnIntent, dialog));
                dialog.show(getFragmentManager(), "chooser");
            }

        }
    }

    /**
     * Gets the original path to a uri.
     *
     */
    private void resolveUri(Uri uri, String type) {

        String name = "";
        String path = null;
        Cursor cursor;
        // Switches on the codes registered in the static block; NO_MATCH takes the default branch.
        switch (uriMatcher.match(uri)) {
            // image, audio, video
            case 0:
            case 1:
            case 2:
                String[] selectColumns0 = {MediaStore.MediaColumns.DATA,
                        MediaStore.MediaColumns.DISPLAY_NAME};
                // Only the first row is read. A null cursor or an empty result leaves path null,
                // and media with no path or inside the app data directory is not added.
                cursor = getContentResolver().query(uri, selectColumns0, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(cursor.getColumnIndex(selectColumns0[0]));
                        name = cursor.getString(cursor.getColumnIndex(selectColumns0[1]));
                    }
                    cursor.close();
                }
                if (path != null && !isInsideAppData(path)) {
                    selectedPaths.add(path);
                    selectedNames.add(name);
                }
                break;

            // contact
            case 3:
                // For contacts, only the display name is queried, and the URI string itself is
                // stored as the path. These entries skip the app data check.
                String[] selectColumns3 = {MediaStore.MediaColumns.DISPLAY_NAME};
                cursor = getContentResolver().query(uri, selectColumns3, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(cursor.getColumnIndex(selectColumns3[0]));
                    }
                    cursor.close();
                    path = uri.toString();
                }
                if (path != null) {
                    selectedPaths.add(path);
                    selectedNames.add(name);
                }
                break;
            default:
                // default, other media types
                String[] selectColumns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
                cursor = getContentResolver().query(uri, selectColumns, null, null, null);
                if (cursor != null) {
                    // Providers with no DATA column, or with no rows, add nothing.
                    int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (columnIndex != -1 && cursor.moveToFirst()) {
                        path = cursor.getString(columnIndex);
                        name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                        if (path != null) {
                            // A path from DATA is used directly, subject to the app data check. A
                            // null path means the provider gives no file, so the content is copied
                            // into the cache and the copy's path is used.
                            if (!isInsideAppData(path)) {
                                selectedPaths.add(path);
                                selectedNames.add(name);
                            }
                        } else {
                            String filenameFromUri = copyToCache(name, uri);
                            if (filenameFromUri != null) {
                                selectedPaths.add(filenameFromUri);
                                selectedNames.add(name);
                            }
                        }
                    }
                    cursor.close();
                }
                break;
        }
    }

    // Tells whether a path points into the application's own data directory
    private boolean isInsideAppData(String path) {
        try {
            // Both paths are made canonical before comparing, so ".." segments cannot hide the
            // real location. With base "/d/app", "/d/app/../app/x" counts as inside, while
            // "/d/app2/x" does not, because a separator must follow the base.
            String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be made canonical counts as inside, so callers do not add it.
            return true;
        }
    }

    // For providers that don't provide the original file path
    private String copyToCache(String fileName, Uri uri) {

    	InputStream in = null;
        OutputStream out = null;
        String filepath = null;
        File cacheDir = getCacheDir();
        // If the directory cannot be created, opening the output file below throws, and the method
        // returns null.
        if (!cacheDir.exists()) {
           cacheDir.mkdirs();
        }
        // Keep only the last path segment so the copy stays inside the cache directory
        File copy = new File(cacheDir, new File(fileName).getName());
        // A display name like "a/b/c.pdf" gives "c.pdf"; an existing cache file with that name is
        // overwritten.
        try {
            if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                in = getContentResolver().openInputStream(uri);
            }

            out = new FileOutputStream(copy);

            // Copies in 1 KB chunks, writing only the bytes each read returned, until read reports
            // -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            // The path is set only after the copy finishes and the stream closes, so any exception
            // leaves the result null.
            filepath = copy.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return filepath;
    }

    // Closes a stream if present, ignoring errors on close
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Initialize the chooser.
     */
    private void createUploadChooser() {
        // When exactly one item is selected, its name titles the chooser; otherwise the generic
        // upload title is used.
        String title = selectedNames.size() == 1 ? 
        		(String) selectedNames.get(0) : getString(R.string.upload_files);
        // Created once and reused on later calls.
        uploadChooser = FileChooserFragment.newInstance(title,
                getString(R.string.upload_here), true);
    }

    /**
     * Uploads selected paths to a destination selected by the user.
     */
    final void uploadSelected() {

        // Continues only when requestPermission returns true; request code 122 and a
        // DataUploadRequestListener are passed for the permission request.
        if (requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 122, new DataUploadRequestListener(this))) {

            if (null == uploadChooser) {
                createUploadChooser();
            }

            // This activity is the listener, so the chosen folder arrives in onChosen.
            uploadChooser.setChooserListener(this);

            // The tag check keeps a second chooser from being shown while one is already attached,
            // for example when uploadSelected runs again from onNewIntent.
            if (null == getFragmentManager().findFragmentByTag("file_chooser")) {
                uploadChooser.show(getFragmentManager(), "file_chooser");
            }
        }
    }

    @Override
    public void onChosen(final CloudObj result) {
        String existDirs = ""; // Check existance of the dirs to upload
        // SettingsStore returns the selected folders that already exist under the chosen
        // destination. They are removed, and their getFileNameFromPath values are joined with ", ", so
        // names A and B give "A, B" in the toast.
        ArrayList existPaths = SettingsStore.getInstance().filterExistingFolders(selectedPaths, result);
        Iterator it = existPaths.iterator();
        while (it.hasNext()) {
            String path = (String) it.next();
            selectedPaths.remove(path);
            existDirs = existDirs.equals("") ? existDirs
                    + CloudObjChecks.getFileNameFromPath(path) : existDirs + ", "
                    + CloudObjChecks.getFileNameFromPath(path);
        }
        if (existPaths.size() > 0) {
            ToastUtils.showToast(getString(R.string.directory_name_exists)
                    + " "
                    + existDirs);
        }

        // WorkerService is started only if paths remain, with the upload action, the destination
        // from getCptrAndReleaseOwnership and the remaining paths. The activity finishes either
        // way.
        if (selectedPaths.size() > 0) {
            Intent intent = new Intent(CopyApplication.getAppContext(), WorkerService.class);
            intent.setAction("com.torrinor.ACTION_UPLOAD");
            intent.putExtra("com.torrinor.EXTRA_DESTINATION", result.getCptrAndReleaseOwnership());
            intent.putExtra("com.torrinor.EXTRA_FILES", selectedPaths);
            startService(intent);
        }
        finish();
    }

    // Write shared text if any into a file
    String writeSharedText(String fileName) {

        Writer writer;
        File eFdir;
        String filepath = null;

        // The text goes into a "temp" folder under the app's external files directory, under the
        // given file name. An IOException leaves the result null.
        if (sharedText.length() != 0 && sharedText != null) {
            eFdir = new File(CopyApplication.getAppContext().getExternalFilesDir(null)
                    + "/temp");
            eFdir.mkdirs();
            File textFile = new File(eFdir, fileName);
            try {
                writer = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(textFile)));
                writer.write(sharedText.toString());
                writer.close();
                filepath = textFile.getPath();
            } catch (IOException e) {
            }
        }
        return filepath;
    }

    @Override
    public void onRefreshStarted() {
    	
    }
    
    @Override
    public void onLoginSuccess(final LoginInfo result) {

        // check that handling logic does not repeat multiple times
        if (loginHandled) {
            return;
        }
        // Set on the first run, so every later call returns at the check above, because nothing
        // clears the flag.
        loginHandled = true;

        // Pick, get-content and widget-configure actions open a chooser; every other action,
        // including both send actions, goes through the share handling below.
        if (getIntent() != null && getIntent().getAction() != null && (
                getIntent().getAction().equals(Intent.ACTION_PICK) ||
                getIntent().getAction().equals(Intent.ACTION_GET_CONTENT) ||
                getIntent().getAction().equals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE))) {

            // Don't repeat the logic if the activity is created after a state change, e.g. Rotate
            if (savedState == null || !savedState.getBoolean("com.torrinor.DataUploadActivity.PROGRESS")) {
                // A widget configure request starts with a canceled result and needs a logged-in
                // session. Without one, the main activity opens with a toast and this activity
                // finishes.
                if (getIntent().getAction()
                        .equals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)) {
                    setResult(RESULT_CANCELED);
                    if (CopyApplication.getApiSession().isLoggedIn()) {
                        showWidgetChooser();
                    } else {
                        startActivity(new Intent(DataUploadActivity.this,
                                MainActivity.class));
                        ToastUtils.showToastResource(R.string.create_shortcut_login);
                        finish();
                    }
                } else {
                    showFileChooser();
                }
            }

        } else {
            handleIntent(getIntent());
            // If paths were found, an upload starts. If there are no paths and no shared text, the
            // activity finishes with a toast. Shared text on its own waits for the file name
            // dialog.
            if (CopyApplication.getApiSession().isLoggedIn()) {
                if (selectedPaths.size() > 0) {
                    uploadSelected();
                } else {
                    if (sharedText == null) {
                        ToastUtils.showToastResource(R.string.unable_to_determine);
                        finish();
                    }
                }
            } else {
                ToastUtils.showToastResource(R.string.login_required);
                finish();
            }

        }
    }

    /**
     * Maps the current display rotation to a fixed orientation: 0 to portrait, 90 to landscape,
     * 180 to reverse portrait, and anything else, such as 270, to reverse landscape.
     */
    private void lockOrientation() {

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int rotation = display.getRotation();
        int orientation;
        switch (rotation) {
            case Surface.ROTATION_0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
        }

        // Lock the orientation to the current rotation
        setRequestedOrientation(orientation);

    }

    @Override
    public void onLoginFailure(final CopyException result) {
    }

}
