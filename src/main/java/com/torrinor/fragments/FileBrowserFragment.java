/*
 * Browses folders on the device's storage. Each folder's contents come from a CursorLoader that
 * queries FILES_URI with the current path appended. Opening a readable folder pushes the list's
 * scroll position onto a stack, and going up restores it. When there is more than one storage
 * location, the top level is a fixed two-row cursor listing the SD card and internal storage, and
 * no loader runs there. When shown as a dialog, the fragment acts as a folder chooser whose
 * Download button passes mDownloadPaths and the current folder to the Callback. When embedded,
 * files can be checked, and an action mode uploads them either through DataUploadActivity or, if
 * mUploadPath is set, through a confirmation dialog and CopyCloud.Uploader. The current path, the
 * root, the secondary storage path and the position stack are saved and restored with the instance
 * state.
 */
package com.torrinor.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torrinor.activities.DataUploadActivity;
import com.torrinor.adapters.FileBrowserAdapter2;
import com.torrinor.cloud.CopyCloud;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.providers.FileSystemContract;
import com.torrinor.util.FileUtil;
import com.torrinor.util.StorageLocationHandler;
import com.torrinor.views.FileListItemView;
import com.torrinor.views.FileListItemView.OnFileListItemCheckedListener;
import com.torrinor.views.FileListView;
import com.torrinor.widgets.AbsCheckableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class FileBrowserFragment extends SherlockDialogFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnKeyListener, AdapterView.OnItemClickListener, FileListItemView.OnFileListItemCheckedListener {
    /**
     * This field is package-private so the nested listener classes can reach it. It holds the
     * current cursor and keeps track of which paths are checked.
     */
    FileBrowserAdapter2 mAdapter;

    private TextView mCurrentFolderText;
    private FileListView mListView;
    private ViewAnimator mViewAnimator;
    private View mEmptyListView;

    /**
     * This title is shown while the current path is the root directory.
     */
    private static final String HOME = "Storage";
    /**
     * These are the keys onSaveInstanceState writes and onCreate reads back.
     */
    private static final String SAVED_PATH = "com.torrinor.fragments.FileBrowserFragment.PATH";
    private static final String SAVED_ROOT_PATH = "com.torrinor.fragments.FileBrowserFragment.ROOT";
    private static final String SAVED_LIST_POSITIONS = "com.torrinor.fragments.FileBrowserFragment.LIST_POSITIONS";
    private static final String SAVED_SECONDARY_STORAGE_PATH = "com.torrinor.fragments.FileBrowserFragment.EXTPATH";

    /**
     * This is the cloud destination folder. When it is null, upload passes the checked files to
     * DataUploadActivity instead of asking for confirmation.
     */
    String mUploadPath;
    /**
     * These paths are passed unchanged to Callback.onFolderSelected when the dialog's download
     * button is pressed.
     */
    ArrayList<String> mDownloadPaths;

    private Button mDownloadHereButton;
    private Button mCancelButton;
    private View mSettingsButton;

    ActionMode mActionMode;

    /**
     * This is the folder being listed. onCreateLoader appends it to FILES_URI, and comparing it
     * with mRootDirectory decides whether the up-directory header is shown and whether going back
     * is possible.
     */
    String mCurrentPath;
    private boolean mHasMultipleStorageLocations = false;
    /**
     * This two-row cursor for the SD card and internal storage is built on first use and reused
     * whenever the list returns to the top level.
     */
    private MatrixCursor mHomeLocationCursor;
    private StorageLocationHandler mStorageLocationHandler = StorageLocationHandler.getInstance();
    /**
     * This is the top of navigation, where goBackDirectory returns false. With several storage
     * locations it is the handler's root dir; otherwise it is the internal storage path.
     */
    private String mRootDirectory;
    private String mPathSecondaryStorage;
    private FileBrowserFragment.OnPathChangeListener mPathListener;
    private String mPathInternalStorage;

    /**
     * updatePath sets this flag so that the next finished load scrolls to mCurrentListPosition,
     * and onLoadFinished then clears it.
     */
    private boolean mResetList = false;
    private int mCurrentListPosition = 0;
    /**
     * The stack holds one entry per folder entered: the first visible position of the parent list.
     * The entry is popped when going back so the parent list scrolls back to where it was.
     */
    private Stack<Integer> mListPositionStack = new Stack<Integer>();

    FileBrowserFragment.Callback mCallback;

    /**
     * These are the columns of the home cursor, in the order bindFileToRow fills each row.
     */
    private static final String[] FILE_COLUMNS = new String[] {
            "_id",
            "name",
            "path",
            "type",
            "modified",
            "size"
    };

    public static FileBrowserFragment create() {
        return createInternal(null, null);
    }

    public static FileBrowserFragment createWithPath(String uploadPath) {
        return createInternal(uploadPath, null);
    }

    public static FileBrowserFragment createWithPaths(ArrayList<String> downloadPaths) {
        return createInternal(null, downloadPaths);
    }

    /**
     * Either argument may be null. create passes neither, createWithPath passes only an upload
     * folder, and createWithPaths passes only the paths to download.
     */
    private static FileBrowserFragment createInternal(String uploadPath, ArrayList<String> downloadPaths) {
        FileBrowserFragment fragment = new FileBrowserFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        bundle.putStringArrayList("download_paths", downloadPaths);
        bundle.putString("upload_path", uploadPath);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The storage locations come from the shared handler. A saved state then overrides the
        // current path, the root and the secondary storage path.
        super.onCreate(savedInstanceState);
        mUploadPath = getArguments().getString("upload_path");
        mDownloadPaths = getArguments().getStringArrayList("download_paths");
        mPathSecondaryStorage = mStorageLocationHandler.getExternalStorageLocation();
        mPathInternalStorage = mStorageLocationHandler.getInternalStorageLocation();
        mHasMultipleStorageLocations = mStorageLocationHandler.hasMultipleStorageLocations();

        if (savedInstanceState != null) {
            mCurrentPath = savedInstanceState.getString(SAVED_PATH);
            mRootDirectory = savedInstanceState.getString(SAVED_ROOT_PATH);
            mPathSecondaryStorage = savedInstanceState.getString(SAVED_SECONDARY_STORAGE_PATH);

            int[] positions = savedInstanceState.getIntArray(SAVED_LIST_POSITIONS);
            if (positions != null) {
                // Stack's iterator runs from bottom to top, and onSaveInstanceState wrote the
                // array in that order. Pushing by index therefore rebuilds the stack with the same
                // entry on top.
                for (int i = 0; i < positions.length; i ++) {
                    mListPositionStack.push(positions[i]);
                }
            }
        }

        // On a fresh start mRootDirectory is still null, so mCurrentPath also stays null here, and
        // onActivityCreated chooses the real root.
        if (TextUtils.isEmpty(mCurrentPath)) {
            mCurrentPath = mRootDirectory;
        }

        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903105, container, false);
        mListView = (FileListView) view.findViewById(android.R.id.list);
        mEmptyListView = view.findViewById(android.R.id.empty);
        mCurrentFolderText = (TextView) view.findViewById(2131099821);
        mViewAnimator = (ViewAnimator) view.findViewById(2131099822);
        mSettingsButton = view.findViewById(2131099826);

        // The folder name is shown only below the root. At the root, or when no root has been set
        // yet, the title is HOME.
        if (mRootDirectory != null && !mCurrentPath.equals(mRootDirectory)) {
            mCurrentFolderText.setText(FileUtil.GetFileFromPath(mCurrentPath));
        } else {
            mCurrentFolderText.setText(HOME);
        }

        // As a dialog, the list is wrapped in the chooser layout with Cancel and Download buttons.
        // Otherwise those two buttons stay null, and onResume and onPause check for that.
        return getShowsDialog() ? createDialogView(inflater, container, view) : view;
    }

    /**
     * Puts the list view inside a frame of the dialog layout, hides two of the dialog's views and
     * sets the button and title texts.
     */
    private View createDialogView(LayoutInflater layoutinflater, ViewGroup viewgroup, View listView) {
        View dialogView = layoutinflater.inflate(2130903103, viewgroup, false);
        mDownloadHereButton = (Button) dialogView.findViewById(2131099818);
        mCancelButton = (Button) dialogView.findViewById(2131099816);
        dialogView.findViewById(2131099817).setVisibility(View.GONE);
        dialogView.findViewById(2131099811).setVisibility(View.GONE);
        mCancelButton.setText("Cancel");
        mDownloadHereButton.setText("Download");
        ((TextView) dialogView.findViewById(2131099788)).setText("Choose Folder");
        ((FrameLayout) dialogView.findViewById(2131099814)).addView(listView);
        return dialogView;
    }

    /**
     * The header view becomes the list's floating up-directory row, and a click on it goes up one
     * folder, as the back key does.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View header = view.findViewById(2131099824);
        mListView.setFloatingHeader(header);
        header.setOnClickListener(new FileBrowserHeaderClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On a fresh start with several storage locations, both paths are null, so
        // TextUtils.equals(null, null) is true and this branch shows the home cursor.
        if (mHasMultipleStorageLocations && TextUtils.equals(mCurrentPath, mRootDirectory)) {
            mListView.enableFloatingHeader(false);
            mHomeLocationCursor = getHomeLocationCursor();
            mPathSecondaryStorage = mStorageLocationHandler.getExternalStorageLocation();
            mAdapter = new FileBrowserAdapter2(getSherlockActivity(), mHomeLocationCursor, getShowsDialog(), this);
            mListView.setAdapter(mAdapter);
            // Both fields are set to the handler's root dir so that later comparisons in
            // goBackDirectory and onLoadFinished treat this level as the top.
            mRootDirectory = mStorageLocationHandler.getRootDir();
            mCurrentPath = mRootDirectory;
        } else {
            mAdapter = new FileBrowserAdapter2(getSherlockActivity(), null, getShowsDialog(), this);
            mListView.setAdapter(mAdapter);
            // A single-location fresh start begins in internal storage. A restored path is kept.
            if (mCurrentPath == null) {
                mRootDirectory = mPathInternalStorage;
                mCurrentPath = mRootDirectory;
            }
            getLoaderManager().initLoader(0, null, this);
        }

        mListView.setCheckableActionModeCallback(new FileBrowserActionModeCallback(this));
        // The empty view stays hidden until onLoadFinished attaches it, so it cannot show before
        // any data has arrived.
        mEmptyListView.setVisibility(View.GONE);
        mListView.setEmptyView(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mListView.setOnItemClickListener(this);
        // The list view itself becomes the path listener, which is notified before each move into
        // a subfolder.
        mPathListener = mListView;
        mSettingsButton.setOnClickListener(new FileBrowserSettingsClickListener(this));

        if (mCancelButton != null) {
            mCancelButton.setOnClickListener(new FileBrowserCancelClickListener(this));
        }

        if (mDownloadHereButton != null) {
            mDownloadHereButton.setOnClickListener(new FileBrowserDownloadClickListener(this));
            // In dialog mode, if the animator is on its second child, loader 0 is started when
            // storage is readable and no loader exists yet, and the first child is shown again.
            if (mViewAnimator.getDisplayedChild() == 1) {
                if (FileUtil.isExternalStorageReadable() && getLoaderManager().getLoader(0) == null) {
                    getLoaderManager().initLoader(0, null, this);
                    mViewAnimator.setDisplayedChild(0);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Every listener attached in onResume is removed here, so no clicks reach the fragment
        // while it is paused.
        mListView.setOnItemClickListener(null);
        mSettingsButton.setOnClickListener(null);
        if (mDownloadHereButton != null) {
            mDownloadHereButton.setOnClickListener(null);
        }
        if (mCancelButton != null) {
            mCancelButton.setOnClickListener(null);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter and clears both paths. A later restore depends on the values that
        // onSaveInstanceState wrote.
        mListView.setAdapter(null);
        mCurrentPath = null;
        mRootDirectory = null;
        super.onDestroy();
    }

    @Override
    public void onFileListItemChecked(FileListItemView v) {
        // Toggles the item: it is checked if its path is not checked yet, and unchecked otherwise.
        mListView.setItemChecked(v, !mAdapter.isChecked(v.getPath()));
    }

    public void setUploadPath(String path) {
        mUploadPath = path;
    }

    /**
     * Without an upload path, the adapter's checked items go to DataUploadActivity as a
     * send-multiple intent and the hosting activity finishes. With an upload path, a confirmation
     * dialog names the count and the destination. For example, 3 paths and a non-root folder named
     * Photos give: Would you like to upload 3 items to folder "Photos"? A single path says "1
     * item".
     */
    final void upload(ArrayList<String> paths) {
        if (mUploadPath == null) {
            Intent uploadDataIntent = new Intent(getSherlockActivity(), DataUploadActivity.class);
            uploadDataIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            uploadDataIntent.putStringArrayListExtra("com.torrinor.intent.extra.EXTRA_STREAM_STRINGS",
                    mAdapter.getCheckedItemsAsList());
            startActivity(uploadDataIntent);
            getSherlockActivity().finish();
        } else {
            int pathSize = paths.size();
            ConfirmationDialog dialog = ConfirmationDialog.create("Upload Files",
                    "Would you like to upload " + pathSize + " item" + (pathSize == 1? "" : "s") +
                    " to " + (FileUtil.isRoot(mUploadPath) ? getString(2131427414) :
                    ("folder \"" + FileUtil.GetFileFromPath(mUploadPath) + "\"")) + "?");
            dialog.setConfirmationListener(new FileBrowserUploadConfirmationListener(this, paths, dialog));
            dialog.show(getActivity().getFragmentManager(), "upload_confirmation");
        }
    }

    private int getListPosition(int position) {
        // Adapter positions include header views. Subtracting the header count makes the first
        // data row 0, so a header just above it maps to -1.
        return position - mListView.getHeaderViewsCount();
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The back key is consumed only when goBackDirectory actually moved up. At the root it
        // returns false, and back keeps its normal behaviour.
        return keyCode == KeyEvent.KEYCODE_BACK && goBackDirectory();
    }

    /**
     * A click on a readable folder (file type 1) clears the selection, notifies the path listener,
     * saves the scroll position and loads that folder; an unreadable folder only shows a toast.
     * Any other item toggles its check when embedded, and does nothing in dialog mode.
     */
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        int listPosition = getListPosition(position);
        FileListItemView itemView;
        try {
            itemView = (FileListItemView) view;
        } catch (ClassCastException e) {
            // The floating up-directory header sits just above the first list item
            if (listPosition == -1) {
                mAdapter.clearChecked();
                goBackDirectory();
                return;
            }
            itemView = null;
        }

        String path = itemView.getPath();
        if (itemView.getFileType() == 1) {
            File subFolder = new File(path);
            if (!subFolder.canRead()) {
                Toast.makeText(getSherlockActivity(), "Cannot access directory", Toast.LENGTH_SHORT).show();
            } else {
                mAdapter.clearChecked();
                if (mPathListener != null) {
                    mPathListener.onPathChanged();
                }
                // The parent's first visible position is saved for goBackDirectory, and the new
                // folder starts at the top.
                mListPositionStack.push(mListView.getFirstVisiblePosition());
                mCurrentListPosition = 0;
                updatePath(path, itemView.getFileName());
            }
        } else if (!getShowsDialog()) {
            mListView.setItemChecked(itemView, !mAdapter.isChecked(itemView.getPath()));
        }
    }

    /**
     * Row 0 is the SD card and row 1 is internal storage. Because they have file type 1, clicking
     * one opens it as a folder.
     */
    private MatrixCursor getHomeLocationCursor() {
        MatrixCursor cursor = new MatrixCursor(FILE_COLUMNS, 2);
        cursor.addRow(bindFileToRow(0));
        cursor.addRow(bindFileToRow(1));
        return cursor;
    }

    /**
     * The _id column is the index. Any index other than 0 or 1 leaves the name and path null.
     */
    private Object[] bindFileToRow(int index) {
        Object[] row = new Object[FILE_COLUMNS.length];
        row[0] = index;
        switch(index) {
        case 0:
            row[1] = "SD Card";
            row[2] = mStorageLocationHandler.getExternalStorageLocation();
            break;
        case 1:
            row[1] = "Internal Storage";
            row[2] = mStorageLocationHandler.getInternalStorageLocation();
            break;
        default:
            break;
        }
        // Type 1 is the value onItemClick treats as a folder. The modified and size columns are
        // empty strings.
        row[3] = 1;
        row[4] = "";
        row[5] = "";
        return row;
    }

    /**
     * Returns false at the root so the back key falls through. Any open action mode is finished
     * first, which ends the selection bar. With several storage locations, going up from the top
     * of either location returns to the reused home cursor without a loader and without popping
     * the position stack. Any other folder moves to its parent and pops the saved scroll position,
     * if one exists.
     */
    final boolean goBackDirectory() {
        if (!mCurrentPath.equals(mRootDirectory)) {
            if (mActionMode != null) {
                mActionMode.finish();
            }

            if (mHasMultipleStorageLocations &&
                    (mCurrentPath.equals(mPathInternalStorage) || mCurrentPath.equals(mPathSecondaryStorage))) {
                mHomeLocationCursor = mHomeLocationCursor != null ? mHomeLocationCursor : getHomeLocationCursor();
                mAdapter.swapCursor(mHomeLocationCursor);
                mCurrentPath = mRootDirectory;
                mListView.enableFloatingHeader(false);
                mCurrentFolderText.setText(HOME);
            } else {
                if (!mListPositionStack.isEmpty()) {
                    mCurrentListPosition = mListPositionStack.pop();
                }
                updatePath(FileUtil.RemoveFileFromPath(mCurrentPath), null);
            }
            return true;
        }
        return false;
    }

    /**
     * pathName is the clicked item's name when moving into a folder, and null when going up, in
     * which case getFileName builds the title. Setting mResetList before restarting the loader
     * makes the new result scroll to mCurrentListPosition.
     */
    private void updatePath(String path, String pathName) {
        if (pathName == null) {
            mCurrentFolderText.setText(getFileName(path));
        } else {
            mCurrentFolderText.setText(pathName);
        }
        mCurrentPath = path;
        mResetList = true;
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Gives some storage folders readable titles: extSdCard or sdcard1 become SD Card, sdcard0
     * becomes Internal Storage, and the root becomes Storage. The name checks come first, so a
     * root whose last segment is sdcard0 is titled Internal Storage.
     */
    private String getFileName(String path) {
        String name = FileUtil.GetFileFromPath(path);
        if (name.equals("extSdCard") || name.equals("sdcard1")) {
            name = "SD Card";
        } else if (name.equals("sdcard0")) {
            name = "Internal Storage";
        } else if (path.equals(mRootDirectory))  {
            name = "Storage";
        }
        return name;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SAVED_PATH, mCurrentPath);
        outState.putString(SAVED_ROOT_PATH, mRootDirectory);
        outState.putString(SAVED_SECONDARY_STORAGE_PATH, mPathSecondaryStorage);
        int size = mListPositionStack.size();
        // An empty stack writes no array. onCreate then reads null and leaves the stack empty.
        if (size > 0) {
            int[] positions = new int[size];
            int index = 0;
            Iterator<Integer> iterator = mListPositionStack.iterator();
            while (iterator.hasNext()) {
                positions[index] = iterator.next();
                index += 1;
            }
            outState.putIntArray(SAVED_LIST_POSITIONS, positions);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // appendEncodedPath adds the path without encoding it, and restartLoader in updatePath
        // calls this method again so the query targets the new folder.
        Uri uri = FileSystemContract.FILES_URI.buildUpon().appendEncodedPath(mCurrentPath).build();
        return new CursorLoader(getSherlockActivity(), uri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
        // The root shows no up-directory header. Deeper folders show the header labelled for the
        // current path.
        if (mCurrentPath.equals(mRootDirectory)) {
            mListView.enableFloatingHeader(false);
        } else {
            mListView.enableFloatingHeader(true);
            mListView.setUpDirTextForPath(mCurrentPath);
        }

        if (mResetList) {
            mListView.setSelection(mCurrentListPosition);
            mResetList = false;
        }
        // The empty view is attached only after a result has arrived.
        mEmptyListView.setVisibility(View.VISIBLE);
        mListView.setEmptyView(mEmptyListView);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the cursor so the adapter no longer reads from it after the loader resets.
        if (mAdapter != null) {
            mAdapter.swapCursor(null);
        }
    }

    /**
     * This only finishes the open action mode, if there is one.
     */
    public void stopActivity() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    public void setCallback(FileBrowserFragment.Callback callback) {
        mCallback = callback;
    }

    /**
     * Implemented by the host that receives the dialog's choice. The first argument is
     * mDownloadPaths, which may be null.
     */
    public interface Callback {

        public abstract void onFolderSelected(ArrayList<String> paths, String destPath);
    }

    /**
     * Called just before the fragment moves into a subfolder.
     */
    public interface OnPathChangeListener {

        public abstract void onPathChanged();
    }

    /*
     * The floating header leads up one folder.
     */
    static class FileBrowserHeaderClickListener implements View.OnClickListener {
        private final FileBrowserFragment mFragment;

        FileBrowserHeaderClickListener(FileBrowserFragment fragment) {
            mFragment = fragment;
        }

        public void onClick(View v) {
            mFragment.mAdapter.clearChecked();
            mFragment.goBackDirectory();
        }
    }

    /*
     * While files are checked, the action mode counts them and offers to upload them.
     */
    static class FileBrowserActionModeCallback implements AbsCheckableListView.CheckableActionModeCallback {
        /**
         * This is the menu id added in onCreateActionMode and matched in onActionItemClicked.
         */
        private static final int UPLOAD = 1;
        private final FileBrowserFragment mFragment;

        FileBrowserActionModeCallback(FileBrowserFragment fragment) {
            mFragment = fragment;
        }

        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Storing the mode lets goBackDirectory and stopActivity finish it, and
            // onDestroyActionMode clears it again.
            mFragment.mActionMode = mode;
            menu.add(0, UPLOAD, 0, "Upload");
            return true;
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu did not change.
            return false;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() != UPLOAD)
                return false;
            mFragment.upload(mFragment.mAdapter.getCheckedItemsAsList());
            // The mode ends after upload is called, which also clears mActionMode through
            // onDestroyActionMode.
            mode.finish();
            return true;
        }

        public void onDestroyActionMode(ActionMode mode) {
            mFragment.mActionMode = null;
        }

        public void onItemCheckStateChanged(ActionMode mode, View view, boolean checked) {
            // The title shows the adapter's count, for example "3 selected".
            mode.setTitle(mFragment.mAdapter.checkedCount() + " selected");
        }
    }

    /*
     * Opens the device's storage settings.
     */
    static class FileBrowserSettingsClickListener implements View.OnClickListener {
        private final FileBrowserFragment mFragment;

        FileBrowserSettingsClickListener(FileBrowserFragment fragment) {
            mFragment = fragment;
        }

        public void onClick(View v) {
            try {
                mFragment.startActivity(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS));
            } catch (ActivityNotFoundException e) {
                // A device with no activity for this intent throws ActivityNotFoundException,
                // which becomes a toast here.
                Toast.makeText(mFragment.getActivity(), "Cannot open the storage settings", Toast.LENGTH_SHORT).show();
            }
        }
    }

    static class FileBrowserCancelClickListener implements View.OnClickListener {
        private final FileBrowserFragment mFragment;

        FileBrowserCancelClickListener(FileBrowserFragment fragment) {
            mFragment = fragment;
        }

        public void onClick(View v) {
            // Closes the dialog without calling the callback.
            mFragment.dismiss();
        }
    }

    /*
     * Hands the paths to download and the folder shown to the callback.
     */
    static class FileBrowserDownloadClickListener implements View.OnClickListener {
        private final FileBrowserFragment mFragment;

        FileBrowserDownloadClickListener(FileBrowserFragment fragment) {
            mFragment = fragment;
        }

        public void onClick(View v) {
            // The callback is optional, and the dialog is dismissed in either case.
            if (mFragment.mCallback != null)
                mFragment.mCallback.onFolderSelected(mFragment.mDownloadPaths, mFragment.mCurrentPath);
            mFragment.dismiss();
        }
    }

    /*
     * Uploads the checked files to the chosen cloud folder and closes the screen.
     */
    static class FileBrowserUploadConfirmationListener implements ConfirmationDialog.ConfirmationListener {
        private final FileBrowserFragment mFragment;
        private final ArrayList<String> mPaths;
        private final ConfirmationDialog mDialog;

        FileBrowserUploadConfirmationListener(FileBrowserFragment fragment, ArrayList<String> paths, ConfirmationDialog dialog) {
            mFragment = fragment;
            mPaths = paths;
            mDialog = dialog;
        }

        public void onConfirmed() {
            // The paths are the list captured when the dialog was created, not a fresh read from
            // the adapter.
            new CopyCloud.Uploader(mFragment.getActivity()).setPaths(mPaths).setDestinationPath(mFragment.mUploadPath).transfer();
            mFragment.getActivity().finish();
        }
    }
}
