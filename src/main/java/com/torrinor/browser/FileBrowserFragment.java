/*
 * Lets the user browse local device folders, either as a full view or as a folder picker dialog,
 * and then either upload checked files or report the chosen folder. Folder contents come from a
 * CursorLoader over FileSystemContract.FILES_URI with currentPath appended. When several storage
 * volumes are mounted, the top level is a MatrixCursor of volumes instead, and the first volume
 * tapped becomes rootPath. currentPath, rootPath and positionStack hold the shared navigation
 * state: navigateTo changes currentPath and restarts loader 0, showCursor swaps the result in, and
 * navigateUp pops scroll positions as it climbs. Helper listener classes in this package reach
 * into the package-private fields actionMode, listView, activity, currentPath and pathListener.
 */
package com.torrinor.browser;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewSwitcher;

import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.DeviceUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.adapter.FileListCursorAdapter;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.core.CopyApplication;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.ConfirmationDialogBuilder;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.files.SettingsStore;
import com.torrinor.menu.StorageVolume;
import com.torrinor.menu.StorageVolumeScanner;
import com.torrinor.providers.FileSystemContract;
import com.torrinor.view.FileItemCheckedListener;
import com.torrinor.view.FileListItemView;
import com.torrinor.view.FileListView;
import com.torrinor.widgets.ExtensionImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class FileBrowserFragment extends DialogFragment implements
        LoaderManager.LoaderCallbacks, View.OnClickListener, View.OnKeyListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener, FileItemCheckedListener {

    /**
     * Column layout of the storage-volume rows; the indexes 0 to 5 used in buildStorageRow must
     * follow this order.
     */
    private static final String[] PROJECTION = {
            "_id", "name", "path", "type", "modified",
            "size" };
    /**
     * DESTINATION is read from both the arguments and the saved state; PATH, ROOT and POSITIONS
     * are read only from the saved state.
     */
    private static final String DESTINATION = "com.torrinor.fragments.FileBrowserFragment.DESTINATION";
    private static final String PATH = "com.torrinor.fragments.FileBrowserFragment.PATH";
    private static final String ROOT = "com.torrinor.fragments.FileBrowserFragment.ROOT";
    private static final String POSITIONS = "com.torrinor.fragments.FileBrowserFragment.LIST_POSITIONS";
    private static final String DATASOURCE_TYPE = "com.torrinor.fragments.FileBrowserFragment.DATASOURCE_TYPE";
    private static final String DOWNLOAD_TO = "download_to";
    private static final String MOVING_FAVORITE = "moving_favorite";

    private List storages;
    /**
     * Folder being shown; the empty string means the storage-volume list is shown instead of a
     * folder.
     */
    String currentPath;
    /**
     * Topmost folder navigateUp will climb to; it is replaced by the tapped volume when the user
     * leaves the storage list.
     */
    private String rootPath;
    /**
     * First visible list position at each folder level entered. It is pushed on descent and popped
     * by navigateUp, so the parent reopens at the same scroll.
     */
    private final Stack positionStack = new Stack();
    private CloudObj destination;
    /**
     * String resource for the positive button text; -1 selects the default download label.
     */
    private int titleResId = -1;
    private boolean hasDestinationArg = false;
    ActionMode actionMode;
    private BeforeNavigateListener selectionListener;
    PathSelectionListener pathListener;
    private boolean multipleStorages = false;
    private FileListCursorAdapter adapter;
    /**
     * Set by navigateTo so that the next showCursor scrolls to savedPosition once.
     */
    private boolean restoreSelection = false;
    /**
     * True while the storage list is shown; the next tapped row's path becomes rootPath.
     */
    private boolean rootPending = false;
    private MatrixCursor storageCursor;
    private int savedPosition = 0;

    // Views
    FileListView listView;
    private TextView currentFolderText;

    private ViewAnimator animator;
    private View emptyView;
    Activity activity;
    private FragmentManager fragmentManager;

    private View settingsButton;
    private ViewSwitcher viewSwitcher;
    private Button positiveButton;
    private Button negativeButton;
    private ExtensionImageView createFolderButton;
    private ExtensionImageView closeNewFolderButton;
    private Button confirmButton;
    private EditText newFolderNameEditText;

    /**
     * Every loader here uses id 0. The path is appended as already encoded, so each slash in
     * currentPath starts a new URI path segment.
     */
    @Override
    public Loader onCreateLoader(final int id, final Bundle bundle) {
        return new CursorLoader(getActivity(),
                FileSystemContract.FILES_URI.buildUpon().appendEncodedPath(currentPath).build(), null, null, null,
                null);
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object object) {
        showCursor(loader, (Cursor) object);
    }

    // Static factory ---------------------------------------------

    public static FileBrowserFragment newInstance(final CloudObj destination) {
        return createInstance(destination, false, false);
    }

    /**
     * Folder picker that opens at the download path with "/" as its root.
     */
    public static FileBrowserFragment newStorageInstance() {
        return createInstance(null, true, false);
    }

    /**
     * Same as newStorageInstance, except that the positive button shows the ok string instead of
     * download.
     */
    public static FileBrowserFragment newMoveInstance() {
        return createInstance(null, true, true);
    }

    /**
     * The destination travels as the long from getCptrAndReleaseOwnership. onCreate rebuilds a
     * CloudObj from it with createFromPtr; a missing key reads back as 0, which means no
     * destination.
     */
    private static FileBrowserFragment createInstance(
            final CloudObj destination, final boolean downloadTo,
            final boolean moving) {
        final FileBrowserFragment fragment = new FileBrowserFragment();
        final Bundle args = new Bundle();
        // The bundle is attached first and filled afterwards; the fragment keeps this same Bundle,
        // so the later puts still reach getArguments.
        fragment.setArguments(args);
        if (moving) {
            args.putInt(MOVING_FAVORITE, R.string.ok);
        }
        if (destination != null) {
            args.putLong(DESTINATION, destination.getCptrAndReleaseOwnership());
        }
        args.putBoolean(DOWNLOAD_TO, downloadTo);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final boolean downloadTo = getArguments().getBoolean(DOWNLOAD_TO);
        // Only the move instance sets this key; otherwise the default gives -1.
        titleResId = getArguments().getInt(MOVING_FAVORITE, -1);

        // More than one mounted volume switches the top level to a storage list.
        storages = StorageVolumeScanner.getMountedVolumes();
        multipleStorages = storages.size() > 1;
        if (savedInstanceState != null) {
            currentPath = savedInstanceState.getString(PATH);
            rootPath = savedInstanceState.getString(ROOT);
            destination = CloudObj.createFromPtr(savedInstanceState
                    .getLong(DESTINATION));

            // Pushing in array order rebuilds the stack from bottom to top, matching the order
            // onSaveInstanceState wrote it.
            final int[] positions = savedInstanceState
                    .getIntArray(POSITIONS);
            if (positions != null) {
                for (final int pos : positions) {
                    positionStack.push(pos);
                }
            }
        } else {
            // First launch: download pickers start at the download path under "/". With several
            // volumes, both paths start empty for the storage list. With one volume, its path is
            // both current and root.
            if (downloadTo) {
                currentPath = CloudObjChecks.getDownloadPath();
                rootPath = "/";
            } else if (multipleStorages) {
                currentPath = rootPath = "";
            } else {
                currentPath = ((StorageVolume) storages.get(0)).path;
                rootPath = currentPath;
            }
            if (getArguments().getLong(DESTINATION) != 0) {
                destination = CloudObj.createFromPtr(getArguments().getLong(
                        DESTINATION));
            }
            final int datasourceType = getArguments().getInt(
                    DATASOURCE_TYPE, -1);
            if (datasourceType != -1) {
            }
        }

        // Falls back to rootPath when the path is empty. On the storage list both paths are empty,
        // so nothing changes.
        if (TextUtils.isEmpty(currentPath)) {
            currentPath = rootPath;
        }

        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public void onActivityCreated(final Bundle savedState) {
        super.onActivityCreated(savedState);

        // Cached for the keyboard helpers and for MultiSelectCallback, which checks the activity's
        // type.
        activity = getActivity();
        fragmentManager = getFragmentManager();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_file_browser,
                container, false);

        listView = (FileListView) view.findViewById(android.R.id.list);
        emptyView = view.findViewById(android.R.id.empty);

        currentFolderText = (TextView) view
                .findViewById(R.id.txt_current_folder);
        animator = (ViewAnimator) view.findViewById(R.id.vs);

        settingsButton = view.findViewById(R.id.btn_settings);

        // The title reads STORAGE at the root; otherwise it shows the current folder's name in
        // upper case.
        if (rootPath == null || currentPath.equals(rootPath)) {
            currentFolderText.setText("Storage".toUpperCase());
        } else {
            currentFolderText.setText(CloudObjChecks.getFileNameFromPath(currentPath)
                    .toUpperCase());
        }

        // The instance is retained only in dialog mode; onDestroyView relies on this.
        if (getShowsDialog()) {
            setRetainInstance(true);
        }

        final View header = view.findViewById(R.id.file_header);
        listView.setFloatingHeader(header);
        // The floating header works as an "up" row.
        header.setOnClickListener(new NavigateUpListener(this));

        // A folder is loaded unless several volumes exist and the fragment starts on the storage
        // list. With no external storage, animator child 1 is shown and onResume retries the load
        // later.
        if (!multipleStorages || !currentPath.equals(rootPath)) {
            adapter = new FileListCursorAdapter(getActivity(), null,
                    getShowsDialog(), this);
            listView.setAdapter(adapter);
            if (CloudObjChecks.isExternalStorageAvailable()) {
                getLoaderManager().initLoader(0, null, this);
            } else {
                animator.setDisplayedChild(1);
            }
        } else {
            // The storage list is a fixed cursor, so no loader is started and the up header stays
            // hidden.
            listView.setHeaderShown(false);
            storageCursor = buildStorageCursor();
            adapter = new FileListCursorAdapter(getActivity(),
                    storageCursor, getShowsDialog(), this);
            listView.setAdapter(adapter);
        }

        listView.setType();
        listView.setActivity(getActivity());

        // In dialog mode the browser view is nested inside the dialog layout.
        return getShowsDialog() ? createDialogView(inflater, container, view)
                : view;
    }

    private View createDialogView(final LayoutInflater inflater,
            final ViewGroup container, final View view) {
        final View dialogView = inflater.inflate(
                R.layout.fragment_dialog_dark, container, false);

        positiveButton = (Button) dialogView
                .findViewById(R.id.btn_positive);
        negativeButton = (Button) dialogView
                .findViewById(R.id.btn_negative);
        dialogView.findViewById(R.id.btn_neutral).setVisibility(
                View.GONE);
        dialogView.findViewById(R.id.content_panel).setVisibility(
                View.GONE);
        // Clears the activity that onCreateView set on the list just before calling this method.
        listView.setActivity(null);
        viewSwitcher = (ViewSwitcher) dialogView
                .findViewById(R.id.dialogViewSwitcher);
        // Child 1 is the new-folder input opened by showNewFolderInput; child 0 is the normal
        // state that hideNewFolderInput and back return to.
        viewSwitcher.setDisplayedChild(0);
        viewSwitcher.setInAnimation(getActivity(), R.anim.anim_in_top);
        viewSwitcher.setOutAnimation(getActivity(),
                R.anim.anim_out_bottom);

        createFolderButton = (ExtensionImageView) dialogView
                .findViewById(R.id.create_folder_dialog);
        createFolderButton.setVisibility(View.GONE);
        createFolderButton.setVisibility(View.VISIBLE);
        createFolderButton.setImageBitmap(null);
        createFolderButton.setIconColor(getResources().getColor(
                R.color.accentColor));
        createFolderButton.setIconWithMultiplier(R.string.icon_folderadd,
                0.8);

        confirmButton = (Button) dialogView
                .findViewById(R.id.newFolderConfirm_dialog);

        newFolderNameEditText = (EditText) dialogView
                .findViewById(R.id.newFolderNameEditText_dialog);
        newFolderNameEditText.setTextColor(getResources().getColor(
                R.color.accentColor));
        newFolderNameEditText.setRawInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        newFolderNameEditText.addTextChangedListener(ClipboardUtils.createTextWatcher());
        closeNewFolderButton = (ExtensionImageView) dialogView
                .findViewById(R.id.closeNewFolder);
        closeNewFolderButton.setImageBitmap(null);
        closeNewFolderButton.setIconColor(getResources().getColor(
                R.color.white));
        closeNewFolderButton.setIconWithMultiplier(R.string.icon_ex, 0.8);
        closeNewFolderButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (DeviceUtils.useStaticIcons()) {
            createFolderButton.setImageResource(R.drawable.ic_folder_add);
        }

        negativeButton.setText(getString(R.string.cancel));
        // Move instances use titleResId, which holds the ok string.
        positiveButton
                .setText(titleResId == -1 ? getString(R.string.download)
                        : getString(titleResId));

        ((TextView) dialogView.findViewById(R.id.title))
                .setText(getString(R.string.choose_folder2));

        final FrameLayout customPanel = (FrameLayout) dialogView
                .findViewById(R.id.custom);
        customPanel.addView(view);

        return dialogView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // MultiSelectCallback stores the action mode in actionMode and routes the upload item to
        // uploadCheckedFiles.
        listView.setMultiSelectListener(new MultiSelectCallback(this));
        // Keeps the empty view hidden until showCursor enables it after the first load finishes.
        emptyView.setVisibility(View.GONE);
        listView.setEmptyView(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.getInstance().trackScreen(this);

        listView.setOnItemClickListener(this);
        // The list is notified through onBeforeNavigate before each folder change.
        selectionListener = listView;

        // Listeners attached here are detached again in onPause.
        if (getShowsDialog()) {
            createFolderButton.setOnClickListener(this);
            if (confirmButton != null) {
                confirmButton.setOnClickListener(this);
                newFolderNameEditText.setOnEditorActionListener(this);
                closeNewFolderButton.setOnClickListener(this);
            }
        }

        settingsButton.setOnClickListener(new StorageSettingsListener(this));
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new CancelClickListener(this));
        }
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new ConfirmPathListener(this));
        }

        // Retries the load when storage was missing in onCreateView but has since become available
        // and no loader exists yet.
        if (animator.getDisplayedChild() == 1 && CloudObjChecks.isExternalStorageAvailable()
                && getLoaderManager().getLoader(0) == null) {
            getLoaderManager().initLoader(0, null, this);
            animator.setDisplayedChild(0);
        }
    }

    @Override
    public void onPause() {
        listView.setOnItemClickListener(null);
        settingsButton.setOnClickListener(null);
        // Ends multi-select before pausing and drops the reference, so later null checks see no
        // mode.
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }

        if (positiveButton != null) {
            positiveButton.setOnClickListener(null);
        }

        if (negativeButton != null) {
            negativeButton.setOnClickListener(null);
        }

        if (getShowsDialog()) {
            createFolderButton.setOnClickListener(null);
            if (confirmButton != null) {
                confirmButton.setOnClickListener(null);
                newFolderNameEditText.setOnEditorActionListener(null);
                closeNewFolderButton.setOnClickListener(null);
            }
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter and clears both paths as the fragment is destroyed.
        listView.setAdapter(null);
        currentPath = null;
        rootPath = null;

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message stops the view teardown of a
        // configuration change from dismissing the dialog.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onItemChecked(final FileListItemView row) {
        final int position = listView.getPositionForView(row);

        // Only rows of type 0 toggle their check; type 1 rows are folders, which onItemClick opens
        // instead.
        if (row.getFileType() == 0) {
            listView.setItemChecked(position,
                    !listView.isItemChecked(position));
        }
    }

    public void clearCheckedItems() {
        if (listView != null) {
            listView.clearChoices();
        }
    }

    public void refreshAdapter() {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public void setDestination(final CloudObj destition) {
        this.destination = destition;
    }

    /**
     * When over capacity, shows a positive-only dialog and ends any selection. Otherwise it drops
     * checked paths that filterExistingFolders returns for the destination, names them in one
     * toast, and passes the rest to confirmUpload with a FinishActivityTask.
     */
    final void uploadCheckedFiles() {
        if (CopyApplication.isOverCapacity()) {
            final ConfirmationDialog dialog = new ConfirmationDialogBuilder(
                    "Storage Exceeded",
                    "You have exceeded your storage allowance. Please go to cloudstore.example to purchase more storage.")
                    .setPositiveOnly(true).build();
            dialog.setListener(new StorageLimitDialogListener(this));
            if (actionMode != null) {
                actionMode.finish();
                listView.clearChoices();
            }
            dialog.show(getFragmentManager(), "upload block");
        } else {
            final ArrayList files = listView
                    .getCheckedPaths();
            final ArrayList duplicates = SettingsStore.getInstance()
                    .filterExistingFolders(files, destination);
            String duplicatesString = "";
            // Removes each duplicate from the upload list and joins the names, e.g. /a/x and /a/y
            // give "x, y".
            for (final String duplicate : (ArrayList<String>) duplicates) {
                files.remove(duplicate);
                duplicatesString = duplicatesString.equals("") ? duplicatesString
                        + CloudObjChecks.getFileNameFromPath(duplicate)
                        : duplicatesString
                                + ", "
                                + CloudObjChecks.getFileNameFromPath(duplicate);
            }
            if (duplicates.size() > 0) {
                ToastUtils.showToast(CopyApplication.getAppContext().getString(
                        R.string.directory_name_exists)
                        + " "
                        + duplicatesString);
            }
            // Nothing is sent when every checked path was a duplicate.
            if (files.size() > 0) {
                SettingsStore.getInstance().confirmUpload(files, destination,
                        fragmentManager, new FinishActivityTask(
                                this));
            }
        }
    }

    /**
     * Adapter positions include header rows; with one header, position 0 maps to -1, the up
     * header.
     */
    private int toListPosition(final int absolutePosition) {
        return absolutePosition - listView.getHeaderViewsCount();
    }

    @Override
    public boolean onKey(final View view, final int keyCode,
            final KeyEvent event) {
        // Back first closes the new-folder input if it is open, otherwise climbs a level; a false
        // result leaves back to the host at the top.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewSwitcher != null
                    && viewSwitcher.getDisplayedChild() == 1) {
                viewSwitcher.setDisplayedChild(0);
                newFolderNameEditText.setText("");
                return true;
            } else {
                return navigateUp();
            }
        }
        return false;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view,
            final int position, final long id) {
        final int listPosition = toListPosition(position);

        FileListItemView row = null;
        // A row that is not a FileListItemView at list position -1 is the up header, so the click
        // ends multi-select and climbs a level.
        try {
            row = (FileListItemView) view;
        } catch (final ClassCastException e) {
            if (listPosition == -1) {
                if (actionMode != null) {
                    actionMode.finish();
                    actionMode = null;
                }
                navigateUp();
                return;
            }
        }

        final String path = row.getPath();

        // The first tap from the storage list fixes the chosen volume as the new root.
        if (rootPending) {
            rootPending = false;
            rootPath = path;
        }

        if (row.getFileType() == 1) {
            // If it's a folder, navigate to it
            final File folder = new File(path);
            // Unreadable folders are refused with a toast, and the current folder stays unchanged.
            if (!folder.canRead()) {
                ToastUtils.showToastResource(R.string.cannot_access_directory);
            } else {
                if (actionMode != null) {
                    actionMode.finish();
                }
                if (selectionListener != null) {
                    selectionListener.onBeforeNavigate();
                }
                // Saves this level's scroll for navigateUp; the new folder opens at the top
                // because savedPosition is reset to 0.
                positionStack.push(listView.getFirstVisiblePosition());
                savedPosition = 0;
                navigateTo(path, row.getFileName());
            }
        } else {
            // If it's a file, check it, if that's allowed
            if (!getShowsDialog()) {
                listView.setItemChecked(position,
                        !listView.isItemChecked(position));
            }
        }
    }

    /**
     * Sets rootPending so the next tapped volume becomes the root. Volumes are scanned again here
     * rather than read from the storages field.
     */
    private MatrixCursor buildStorageCursor() {
        rootPending = true;
        final List storages = StorageVolumeScanner.getMountedVolumes();
        final MatrixCursor cursor = new MatrixCursor(PROJECTION);
        for (int i = 0; i < storages.size(); i++) {
            cursor.addRow(buildStorageRow(i,
                    (StorageVolume) storages.get(i)));
        }
        return cursor;
    }

    /**
     * Each volume becomes a folder row (type 1) whose name is its describe() text, whose id is its
     * index, and whose modified and size are empty.
     */
    private Object[] buildStorageRow(final int id,
            final StorageVolume storageInfo) {
        final Object[] row = new Object[PROJECTION.length];
        row[0] = id;
        row[1] = storageInfo.describe();
        row[2] = storageInfo.path;
        row[3] = 1;
        row[4] = "";
        row[5] = "";
        return row;
    }

    /**
     * Returns true when it handled the step. At rootPath with several volumes, it swaps back to
     * the cached storage list and empties currentPath. On an empty currentPath with several
     * volumes and a non-empty rootPath, it returns false. Below the root, it restores the popped
     * scroll and loads the parent. At a single volume's root, it returns false.
     */
    final boolean navigateUp() {
        if (actionMode != null) {
            actionMode.finish();
        }
        if (multipleStorages && currentPath.equals(rootPath)) {
            if (storageCursor == null) {
                storageCursor = buildStorageCursor();
            }
            adapter.swapCursor(storageCursor);
            currentPath = "";
            rootPending = true;
            listView.setHeaderShown(false);
            currentFolderText.setText("Storage".toUpperCase());
            return true;
        } else if (multipleStorages && currentPath.equals("")) {
            return false;
        } else if (!currentPath.equals(rootPath)) {
            if (!positionStack.isEmpty()) {
                savedPosition = (Integer) positionStack.pop();
            }
            navigateTo(CloudObjChecks.getParentPath(currentPath), null);
            return true;
        } else {
            return false;
        }
    }

    private void navigateTo(final String path, final String name) {
        // When climbing, no name is passed, so the title is derived from the path.
        if (name == null) {
            currentFolderText.setText(getDisplayName(path).toUpperCase());
        } else {
            currentFolderText.setText(name.toUpperCase());
        }
        currentPath = path;
        restoreSelection = true;
        // The reload is asynchronous; showCursor applies restoreSelection once the new cursor
        // arrives.
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Maps known mount folder names to friendly titles, e.g. /storage/extSdCard gives "SD Card"
     * and /storage/sdcard0 gives "Internal Storage". Otherwise the root reads "Storage" and other
     * folders keep their own name.
     */
    private String getDisplayName(final String path) {
        String displayName = CloudObjChecks.getFileNameFromPath(path);

        if (displayName.equals("extSdCard")
                || displayName.equals("sdcard1")) {
            displayName = "SD Card";
        } else if (displayName.equals("sdcard0")) {
            displayName = "Internal Storage";
        } else if (path.equals(rootPath)) {
            displayName = "Storage";
        }

        return displayName;
    }

    @Override
    public void onSaveInstanceState(final Bundle savedState) {
        super.onSaveInstanceState(savedState);
        savedState.putString(PATH, currentPath);
        savedState.putString(ROOT, rootPath);
        if (destination != null) {
            // Written as a pointer long again so onCreate can rebuild the destination with
            // createFromPtr after recreation.
            savedState.putLong(DESTINATION,
                    destination.getCptrAndReleaseOwnership());
        }

        final int positionCount = positionStack.size();
        if (positionCount > 0) {
            final int[] positions = new int[positionCount];
            int pos = 0;
            // A Stack iterates from bottom to top, so the array keeps push order for onCreate to
            // replay.
            final Iterator it = positionStack.iterator();
            while (it.hasNext()) {
                positions[pos++] = (Integer) it.next();
            }

            savedState.putIntArray(POSITIONS, positions);
        }
    }

    /**
     * Receives each folder cursor from onLoadFinished. The up header is shown and labeled only
     * below rootPath, and the empty view is attached only now that real data has arrived.
     */
    public void showCursor(final Loader loader,
            final Cursor data) {
        adapter.swapCursor(data);
        if (currentPath.equals(rootPath)) {
            listView.setHeaderShown(false);
        } else {
            listView.setHeaderShown(true);
            listView.setUpDirTextForPath(currentPath);
        }

        // Only set after navigateTo, so a plain reload, such as after createFolder, keeps the
        // user's scroll.
        if (restoreSelection) {
            listView.setSelection(savedPosition);
            restoreSelection = false;
        }

        emptyView.setVisibility(View.VISIBLE);
        listView.setEmptyView(emptyView);
        listView.setType();
    }

    @Override
    public void onLoaderReset(final Loader loader) {
        if (adapter != null) {
            // Releases the old cursor so the adapter no longer reads it.
            adapter.swapCursor(null);
        }
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    // Methods to create folder
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case R.id.create_folder_dialog:
            showNewFolderInput();
            break;
        // This case has no break, so after createFolder it falls into the closeNewFolder case and
        // hides the input.
        case R.id.newFolderConfirm_dialog:
            createFolder(newFolderNameEditText.getText().toString());
        case R.id.closeNewFolder:
            hideNewFolderInput();
            break;
        }
    }

    /**
     * Shows the input page and opens the soft keyboard; activity was cached in onActivityCreated.
     */
    private void showNewFolderInput() {
        viewSwitcher.setDisplayedChild(1);
        newFolderNameEditText.requestFocus();

        final InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(newFolderNameEditText, 0);
    }

    /**
     * Creates folderName inside currentPath only when that folder exists. A failed mkdir, for
     * example on an existing name, shows an error toast, and the list reloads either way.
     */
    private void createFolder(final String folderName) {
        final File parentDir = new File(currentPath);
        if (parentDir.exists()) {
            final File newFolder = new File(parentDir, folderName);
            if (!newFolder.mkdir()) {
                ToastUtils.showToast(CopyApplication.getAppContext().getString(R.string.create_folder_error) + " " + folderName);
            }
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * Hides the keyboard, returns to child 0 and clears the typed name for next time.
     */
    private void hideNewFolderInput() {
        final InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                newFolderNameEditText.getWindowToken(), 0);
        viewSwitcher.setDisplayedChild(0);
        newFolderNameEditText.setText("");
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId,
            final KeyEvent event) {
        // The keyboard's Done action does the same as the confirm button.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            createFolder(newFolderNameEditText.getText().toString());
            hideNewFolderInput();
            return true;
        }
        return false;
    }

    // Path selection listener
    public void setPathListener(final PathSelectionListener listener) {
        // Read by ConfirmPathListener when the positive button is pressed; it may stay null.
        pathListener = listener;
    }
}
