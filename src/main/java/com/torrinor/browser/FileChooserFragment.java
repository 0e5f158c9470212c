/*
 * Shows a cloud folder browser for picking a file or a folder, either as a dialog or embedded with
 * the title in the action bar. onCreate pushes a model for the starting folder on the API session
 * and binds it to a list adapter. Tapping a directory row swaps in a model for that folder, while
 * the header and back key step back through the service's models. With files disabled in dialog
 * mode, the positive button reports the current folder and an inline editor creates subfolders
 * through FolderCreateCallback; otherwise tapping a file reports it. Listeners are attached in
 * onResume and detached in onPause, and the model is closed in onDestroy.
 */
package com.torrinor.browser;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyroza.common.util.AnimUtils;
import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.DeviceUtils;
import com.cyroza.common.util.LogUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.activities.DataUploadActivity;
import com.torrinor.adapter.AdapterListener;
import com.torrinor.adapter.CloudObjBinder;
import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.core.CloudObjService;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.view.CopyListView;
import com.torrinor.widgets.ExtensionImageView;

import java.util.Stack;

public class FileChooserFragment extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterListener {

    /**
     * Bundle keys shared by the arguments and the saved state, so onCreate reads either source
     * with the same lookups.
     */
    private static final String TITLE = "com.torrinor.fragments.FileChooserFragment.TITLE";
    private static final String POSITIVE_TEXT = "com.torrinor.fragments.FileChooserFragment.POSITIVE_TEXT";
    private static final String DISABLE_FILES = "com.copyfragments.FileChooserFragment.DISABLE_FILES";
    private static final String POSITIONS = "com.torrinor.fragments.FileChooserFragment.POSITIONS";
    private static final String FILTER_MIME_TYPES = "com.torrinor.fragments.FileChooserFragment.MIME_FILTER";
    private static final String STARTING_PATH = "com.torrinor.fragments.FileChooserFragment.STARTING_PATH"; 

    /**
     * Restored in onActivityCreated and written out in onSaveInstanceState, keeping bottom-to-top
     * order.
     */
    private final Stack positions = new Stack();
    private boolean emptyShown = false;
    private int pendingCount = 0;

    private String title;
    private String positiveText;
    private boolean disableFiles;

    private CloudObjService cloudService;

    private YCloudObjModel cloudModel;
    CloudObjBinder adapter;

    private CopyListView listView;
    TextView emptyView;
    private ProgressBar progressBar;

    private FileChooserListener chooserListener;

    /**
     * Folder whose contents are listed; the positive button reports it, and new folders are
     * created inside it.
     */
    private CloudObj currentFolder = null;

    private Button positiveButton;
    private Button negativeButton;
    private ViewSwitcher viewSwitcher;
    private Button confirmButton;
    EditText folderNameEdit;

    private ExtensionImageView optionRightView;
    private ExtensionImageView closeIcon;
    
    /**
     * Package-visible so FolderCreateCallback can check that the fragment still has an activity
     * before delivering.
     */
    Activity activity;
    private FragmentManager fragmentManager;

    public FileChooserFragment() {
    }

    /**
     * Keeps every value in the arguments so it survives the system recreating the fragment.
     * disableFiles true means only folders can be picked, and the dialog shows its buttons and the
     * new-folder option.
     */
    public static FileChooserFragment newInstance(String title,
            String positiveText,
            boolean disableFiles) {
        FileChooserFragment frag = new FileChooserFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(POSITIVE_TEXT, positiveText);
        args.putBoolean(DISABLE_FILES, disableFiles);
        frag.setArguments(args);
        return frag;
    }
    
    
    /**
     * Like newInstance, but also stores a starting path, which onCreate opens only when it differs
     * from the personal root.
     */
    public static FileChooserFragment newInstanceWithPath(String title,
            String positiveText,
            boolean disableFiles,
            String path) {
        FileChooserFragment frag = new FileChooserFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(POSITIVE_TEXT, positiveText);
        args.putString(STARTING_PATH, path);
        args.putBoolean(DISABLE_FILES, disableFiles);
        frag.setArguments(args);
        return frag;
    }
    
    /**
     * File-picking chooser whose adapter is limited by the MIME filter string, which is added to
     * the arguments newInstance already set.
     */
    public static FileChooserFragment newInstanceWithFilter(String title,
            String positiveText,
            String mimeFilter) {
        FileChooserFragment frag = FileChooserFragment.newInstance(title, positiveText, false);
        frag.getArguments().putString(FILTER_MIME_TYPES, mimeFilter);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        cloudService = CopyApplication.getApiSession();
        currentFolder = CloudObjChecks.loadRootObj(CopySwig.getFilePersonal().AsNativePath());
        String filterMimeString = null;

        // A fresh fragment reads its arguments and a recreated one reads what onSaveInstanceState
        // wrote, so the starting path applies only the first time. The default title follows
        // disableFiles: true gives "Choose a Folder".
        if (savedInstanceState == null) {
            disableFiles = args.getBoolean(DISABLE_FILES, false);
            positiveText = args.getString(POSITIVE_TEXT, "Choose this folder");
            title = args.getString(TITLE, disableFiles ? "Choose a Folder" : "Choose a File");
            filterMimeString = args.getString(FILTER_MIME_TYPES);
            if (args.containsKey(STARTING_PATH)) {
            	 String path = args.getString(STARTING_PATH);
                 if (!currentFolder.GetPath().AsNativePath().equals(path)) {
                	 // so lets open the correct folder instead
                     currentFolder = CloudObjChecks.loadRootObj(path);
                 }
            }
        } else {
            disableFiles = savedInstanceState.getBoolean(DISABLE_FILES, false);
            positiveText = savedInstanceState.getString(POSITIVE_TEXT, "Choose this folder");
            title = savedInstanceState.getString(TITLE, disableFiles ? "Choose a Folder" : "Choose a File");
            filterMimeString = savedInstanceState.getString(FILTER_MIME_TYPES);

        }
        // If pushing a model for the chosen folder throws NullPointerException, the model is built
        // from the personal root path instead, while currentFolder keeps its value.
        try {
            cloudModel = cloudService.pushModel(10L, currentFolder);
        } catch (NullPointerException e1) {
            // if we fail.. fall back on the personal folder
            cloudModel = cloudService.pushModel(10L, CopySwig.getFilePersonal().AsNativePath());
        }
        
        adapter = new CloudObjBinder(getActivity(), cloudModel).setTransferFilter(disableFiles);

        // The MIME filter is applied only when one was given; otherwise the adapter lists without
        // it.
        if (filterMimeString != null) {
            adapter.setMimeFilter(filterMimeString);
        }
        
        // The dialog layout draws its own title, so the platform title bar is turned off.
        setStyle(STYLE_NO_TITLE,getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        final View base = inflater.inflate(R.layout.fragment_file_chooser, container, false);
        listView = (CopyListView) base.findViewById(android.R.id.list);
        emptyView = (TextView) base.findViewById(android.R.id.empty);
        progressBar = (ProgressBar) base.findViewById(R.id.progressbar_browser);
        // browser header
        listView.setFloatingHeader(null);
        final View browserHeader = base.findViewById(R.id.browser_header);
        // The click listener is set before the header is attached, so a tap on it runs goToRoot.
        browserHeader.setOnClickListener(new BrowserHeaderClickListener(this));
        listView.setFloatingHeader(browserHeader);
        // set text
        listView.setUpDirTextForPath(currentFolder.GetPath().AsNativePath());

        // Keeps this instance, with its model and folder, across activity recreation.
        // onDestroyView pairs this with clearing the dialog's dismiss message.
        setRetainInstance(true);

        // Dialog mode wraps the list in the dialog layout; embedded mode returns the bare list and
        // puts the title in the activity's action bar.
        return getShowsDialog() ? createDialogView(inflater, container, base) : applyActionBarTitle(base);
    }

    /**
     * Builds the dialog frame around the list view base. Its view switcher shows child 1, the
     * new-folder name editor, when the folder icon is tapped, and returns to child 0 when the
     * editor closes.
     */
    private View createDialogView(LayoutInflater inflater,
            ViewGroup container,
            View base) {
        //set dialog views.
        final View view = inflater.inflate(R.layout.fragment_dialog, container, false);
        positiveButton = (Button) view.findViewById(R.id.btn_positive);
        negativeButton = (Button) view.findViewById(R.id.btn_negative);
        view.findViewById(R.id.btn_neutral).setVisibility(View.GONE);
        view.findViewById(R.id.content_panel).setVisibility(View.GONE); //hack to remove layout.

        //set new folder item
        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.dialogViewSwitcher);
        viewSwitcher.setDisplayedChild(0);
        viewSwitcher.setInAnimation(getActivity(), R.anim.anim_in_top);
        viewSwitcher.setOutAnimation(getActivity(), R.anim.anim_out_bottom);

        optionRightView = (ExtensionImageView) view.findViewById(R.id.dialog_opt_right_view);

        // Folder mode only sets up the new-folder icon, name field, confirm button and close icon,
        // so in file mode confirmButton stays null, and onResume and onPause test that before
        // using them.
        if (disableFiles) {
        	
        	
            optionRightView.setVisibility(View.VISIBLE);
            optionRightView.setImageBitmap(null);
            optionRightView.setIconColor(getResources().getColor(R.color.white));
            optionRightView.setIconWithMultiplier(R.string.icon_folderadd, 0.8);

            confirmButton = (Button) view.findViewById(R.id.newFolderConfirm_dialog);

            folderNameEdit = (EditText) view.findViewById(R.id.newFolderNameEditText_dialog);

            // The visible-password variation with no suggestions keeps the keyboard from
            // autocorrecting folder names, while cap-words capitalises each word.
            folderNameEdit.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            folderNameEdit.addTextChangedListener(ClipboardUtils.createTextWatcher());

            closeIcon = (ExtensionImageView) view.findViewById(R.id.closeNewFolder);
            closeIcon.setImageBitmap(null);
            closeIcon.setIconColor(getResources().getColor(R.color.slate));
            closeIcon.setIconWithMultiplier(R.string.icon_ex, 0.8);
            closeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            
            // On devices that use static icons, a drawable replaces the font icon set above.
            if (DeviceUtils.useStaticIcons()) {
            	optionRightView.setImageResource(R.drawable.ic_folder_add);
            }
        }

        negativeButton.setText(R.string.cancel);
        positiveButton.setText(positiveText);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        // load content base
        ((FrameLayout) view.findViewById(R.id.custom)).addView(base);
        
        // In file mode a tap on a file picks it, so the buttons and the new-folder icon are
        // hidden.
        if (!disableFiles) {
        	positiveButton.setVisibility(View.GONE);
        	negativeButton.setVisibility(View.GONE);
        	optionRightView.setVisibility(View.GONE);
        	
        }

        return view;
    }

    private View applyActionBarTitle(final View base) {
        activity = getActivity();
        if (activity != null) {
            final ActionBar ab = activity.getActionBar();
            if (ab != null) {
                ab.setTitle(title);
            }
        }
        return base;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog is null when the fragment is embedded, so back-key handling is hooked up only
        // in dialog mode.
        final Dialog d = getDialog();
        if (d != null) {
            // dialog on key listener
            d.setOnKeyListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        fragmentManager = getFragmentManager();
        // Pushes the saved positions in the order onSaveInstanceState wrote them, rebuilding the
        // same stack: saved {3, 7} leaves 7 on top.
        if (savedInstanceState != null) {
            final int[] positionArray = savedInstanceState.getIntArray(POSITIONS);
            if (positionArray != null) {
                for (int position : positionArray) {
                    positions.push(position);
                }
            }
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackScreen(this);
        listView.setOnItemClickListener(this);
        
        // The buttons exist only in dialog mode; wiring them when embedded would dereference null
        // fields.
        if (getShowsDialog()) {
            positiveButton.setOnClickListener(this);
            adapter.setListener(this);
            negativeButton.setOnClickListener(this);
            optionRightView.setOnClickListener(this);
            // The up header is hidden at a known root and shown in any folder below one.
            boolean atTopLevel = CloudObjChecks.isKnownRoot(currentFolder);
            listView.setHeaderShown(!atTopLevel);

            if (confirmButton != null) {
                confirmButton.setOnClickListener(this);
                closeIcon.setOnClickListener(this);
                folderNameEdit.setOnKeyListener(new FolderKeyListener(this));
            }

        }
        // Keeps the empty view hidden until onEvent reports whether the list is empty.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        listView.setOnItemClickListener(null);
        
        // Mirrors onResume, so the paused fragment leaves no listener attached to its views or
        // adapter.
        if (getShowsDialog()) {
            positiveButton.setOnClickListener(null);
            negativeButton.setOnClickListener(null);
            adapter.setListener(null);
            optionRightView.setOnClickListener(null);

            if (confirmButton != null) {
                confirmButton.setOnClickListener(null);
                closeIcon.setOnClickListener(null);
                folderNameEdit.setOnKeyListener(null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        final Dialog d = getDialog();
        if (d != null) {
            // dialog on key listener
            d.setOnKeyListener(null);
            // With a retained instance, clearing the dismiss message keeps the dialog's teardown
            // during recreation from dismissing the retained fragment.
            if (getRetainInstance()) {
                getDialog().setDismissMessage(null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the current model; navigateTo closes each earlier one as it replaces it.
        if (cloudModel != null) {
            // release the model
            cloudModel.Close();
        }
    }

    /**
     * Alpha is zeroed before the fade so the empty text animates in from invisible. Unlike
     * updateEmptyState, it records emptyShown and leaves the progress bar alone.
     */
    private void showEmptyState(int numFiles) {
        if (numFiles == 0) {
            emptyView.setAlpha(0);
            emptyView.setVisibility(View.VISIBLE);
            AnimUtils.animateView(emptyView, R.animator.fade_in_scale);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        emptyShown = true;
    }

    /**
     * Applies the same show-or-hide rule when a refresh finishes, and also fades out the progress
     * bar.
     */
    private void updateEmptyState(int numFiles) {

        if (numFiles == 0) {
            emptyView.setAlpha(0);
            emptyView.setVisibility(View.VISIBLE);
            AnimUtils.animateView(emptyView, R.animator.fade_in_scale);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        setProgressVisible(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(DISABLE_FILES, disableFiles);
        outState.putString(POSITIVE_TEXT, positiveText);
        outState.putString(TITLE, title);
        // The MIME filter is copied from the arguments, because onCreate keeps it only in a local.
        if (getArguments() != null) {
            outState.putString(FILTER_MIME_TYPES, getArguments().getString(FILTER_MIME_TYPES));
        }
        // Stack iterates bottom to top, so the array keeps push order. An empty stack writes no
        // key, and restore then sees null and skips it.
        final int length = positions.size();
        if (length > 0) {
            // save our position
            final int[] positions = new int[length];
            int index = 0;
            for (Object pos : this.positions) {
                positions[index] = (Integer) pos;
                ++index;
            }
            outState.putIntArray(POSITIONS, positions);
        }
    }

    /**
     * Back closes the name editor if it is open, else goes up a folder, else at a root finishes an
     * upload activity or returns false so the dialog handles back itself. In the first two cases
     * both key-down and key-up return true, but the work runs only on key-up, so one press acts
     * once.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // handle back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewSwitcher.getDisplayedChild() == 1) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    viewSwitcher.setDisplayedChild(0);
                    folderNameEdit.setText("");
                }
                
            } else if (!CloudObjChecks.isKnownRootPath(currentFolder.GetPath().AsNativePath())) {
            	// not at the root yet, go up
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    navigateUp();
                }
                
            } else {
            	LogUtils.debug("onKey at root");
            	if (getActivity() instanceof DataUploadActivity) {
            		// finish the upload activity
            		LogUtils.debug("data upload");
            		getActivity().finish();
            	} else {
            		// lets hide ourselves.
            		return false;
            	}
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches by view id: the folder icon opens the name editor with the keyboard, cancel
     * finishes an upload activity or cancels the dialog, and the positive button reports
     * currentFolder when a listener is set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_opt_right_view:
                viewSwitcher.setDisplayedChild(1);

                folderNameEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(folderNameEdit, 0);
                break;

            case R.id.btn_negative:
	            if (getShowsDialog()) {
	                if (getActivity() instanceof DataUploadActivity) {
	                	getActivity().finish();
	                } else {
	                	getDialog().cancel();
	                }
	            }else {
	            	getActivity().finish();
	            }
                break;

            case R.id.btn_positive:
                if (chooserListener != null) {
                    chooserListener.onChosen(currentFolder);
                }
                break;

            case R.id.newFolderConfirm_dialog:
                String newFolderName = folderNameEdit.getText().toString();
                createFolder(newFolderName);
                break;

            case R.id.closeNewFolder:
                hideFolderInput();
                break;

            default:
                break;
        }
    }

    /**
     * An empty or null name just closes the editor, and a name failing isSafeFileName keeps it
     * open with a toast. A name whose path already loads shows an error; otherwise the service
     * creates the folder asynchronously and FolderCreateCallback reports back. For example, in
     * /docs the name "a" checks /docs/a.
     */
    void createFolder(String folderName) {
        String mFolderName = folderName;
        if (mFolderName != null && !mFolderName.equals("")) {
            if (ClipboardUtils.isSafeFileName(folderName)) {

                hideFolderInput();
                if (CloudObjChecks.isLoadable(currentFolder.GetPath().AsNativePath() + "/" + mFolderName)) {
                    ToastUtils.showToast(CopyApplication.getAppContext().getString(R.string.create_folder_error) + " " + mFolderName);
                } else {
                    cloudService.createDirectory(currentFolder, mFolderName, new FolderCreateCallback(this, mFolderName));
                }
                
            } else {
            	ToastUtils.showToastResource(R.string.folder_not_valid);
            }
        } else {
            hideFolderInput();
        }
    }

    /**
     * Hides the keyboard, switches back to child 0 and clears the text so the next open starts
     * empty.
     */
    private void hideFolderInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(folderNameEdit.getWindowToken(), 0);

        viewSwitcher.setDisplayedChild(0);
        folderNameEdit.setText("");

    }

    /**
     * Position 0 is the floating header, so rows are shifted by one: a tap at position 1 reads
     * adapter item 0. Disabled rows are ignored, directories are entered, and files are reported
     * only when file picking is allowed.
     */
    @Override
    public void onItemClick(AdapterView parent, final View v, int position, long id) {
        // Header gets position 0
        if (!v.isEnabled()) {
            return;
        }
        final CloudObj pick = (CloudObj) adapter.getItem(position - 1);
        if (CloudObjChecks.isDirectory(pick)) {
        	
            navigateTo(pick);
            
        } else if (!disableFiles) {
        	// picking files is allowed
            chooserListener.onChosen(pick);
        }
    }

    /**
     * Closes the old model before pushing one for the new folder and rebinding the adapter. The up
     * text is the app name when the new folder's parent is a known root, otherwise the parent's
     * name.
     */
    private void navigateTo(CloudObj newPath) {
        if (newPath != null) {
        	// navigate to the new directory.
            currentFolder = newPath;
            cloudModel.Close();
            cloudModel = cloudService.pushModel(10L, currentFolder);
            adapter.setModel(cloudModel);
            boolean atTopLevel = CloudObjChecks.isKnownRoot(currentFolder);
            listView.setHeaderShown(!atTopLevel);
            // set text
            String textToShow = CloudObjChecks.isKnownRootPath(CloudObjChecks.getParentPath(newPath.GetPath().AsNativePath())) ? getString(R.string.app_name) : CloudObjChecks.getParentName(newPath.GetPath().AsNativePath());
            listView.setUpDirTextForPath(textToShow);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * At a known root this dismisses the chooser. Otherwise it replaces the model with the one
     * popModel returns and lists that model's root, using the same up-text rule as navigateTo. If
     * popModel throws, nothing changes.
     */
    final void goToRoot() {
        emptyView.setVisibility(View.GONE);
        if (CloudObjChecks.isKnownRoot(currentFolder)) {
            // dismiss dialogs
            dismiss();
        } else {
            try {
                cloudModel = cloudService.popModel(10L);
            } catch (RuntimeException e) {
                return;
            }
            currentFolder = cloudModel.GetRoot();
            adapter.setModel(cloudModel);
            boolean atTopLevel = CloudObjChecks.isKnownRoot(currentFolder);
            listView.setHeaderShown(!atTopLevel);
            String textToShow = CloudObjChecks.isKnownRootPath(CloudObjChecks.getParentPath(currentFolder.GetPath().AsNativePath())) ? getString(R.string.app_name) : CloudObjChecks.getParentName(currentFolder.GetPath().AsNativePath());
            listView.setUpDirTextForPath(textToShow);

        }
    }

    /**
     * The native root path "/" is handed to the activity's back handling; any other folder goes
     * through goToRoot.
     */
    public void navigateUp() {
        if("/".equals(currentFolder.GetPath().AsNativePath())) {
            getActivity().onBackPressed();
        }else {
            goToRoot();
        }
    }

    public void setChooserListener(FileChooserListener chooserListener) {
        this.chooserListener = chooserListener;
    }

    /**
     * Returns null for every node, supplying no row view of its own.
     */
    @Override
    public View provideView(CloudObj node, int position, int viewType) {
        return null;
    }

    /**
     * A positive count hides the empty view at once. EVENT_UNKNOWN shows the progress bar, and
     * EVENT_REFRESH_FINISHED settles the empty state and hides progress: a finished refresh with 0
     * items fades in the empty text.
     */
    @Override
    public void onEvent(CallbackEvent event, int totalItems) {
        if (totalItems > 0) {
            showEmptyState(totalItems);
        }
        if (event.equals(CallbackEvent.EVENT_UNKNOWN)) {
            setProgressVisible(true);
        } else if (event.equals(CallbackEvent.EVENT_REFRESH_FINISHED)) {
            updateEmptyState(totalItems);
        }
    }

    private void setProgressVisible(boolean visible) {
        AnimUtils.fadeViewVisibility(visible, progressBar);
    }

}
