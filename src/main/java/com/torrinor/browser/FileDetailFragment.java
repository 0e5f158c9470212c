/*
 * Shows the details of one cloud object: its name in the activity title, size, created and
 * modified lines, a thumbnail, the links on it and, when it is a link, the users on it, plus a
 * favorite pin and a menu for share, download, refresh, rename and delete. The object enters as a
 * native pointer stored as a long in the arguments or saved state, and onCreate rebuilds it. Each
 * onResume opens three models (file, links, users) and onPause closes them, while
 * FileModelCallback swaps in a new file and rebuilds the lists when the root changes. Small helper
 * classes in this package keep a reference to the fragment and call its package-visible fields and
 * methods for clicks, thumbnails and the results of favorite, rename, delete and remove actions.
 */
package com.torrinor.browser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.cyroza.common.util.AnimUtils;
import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.LogUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.activities.MainActivity;
import com.torrinor.adapter.ItemClickListener;
import com.torrinor.adapter.PublicLinkAdapter;
import com.torrinor.adapter.ThumbnailAdapter;
import com.torrinor.copyswig.Actions;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.LinkObj;
import com.torrinor.copyswig.LoginInfo;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.copyswig.YCloudObjModelCallback;
import com.torrinor.core.CopyApplication;
import com.torrinor.dialogs.PermissionListener;
import com.torrinor.dialogs.UserPermissionDialog;
import com.torrinor.files.SettingsStore;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.CloudObjCollectionUtils;
import com.torrinor.menu.FileMenuBuilder;
import com.torrinor.menu.NetworkUtil;
import com.torrinor.menu.ThumbnailHelper;
import com.torrinor.share.ShareController;
import com.torrinor.services.WorkerService;
import com.torrinor.view.CopyListView;
import com.torrinor.widgets.ExtensionImageView;

import java.util.Locale;

public class FileDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener, ItemClickListener, PermissionListener {

    /**
     * Stores the object's native pointer as a long under EXTRA_FILE; for a search-view entry, the
     * object at its linked path is loaded and stored instead, so the fragment works on that
     * object.
     */
    public static FileDetailFragment newInstance(CloudObj file) {
        FileDetailFragment frag = new FileDetailFragment();
        Bundle bundle = new Bundle();
        if (file.IsViewSearch()) {
            long ptr = CloudObjChecks.loadRootObj(file.GetLinkedPath().AsNativePath()).getCptrAndReleaseOwnership();
            bundle.putLong(EXTRA_FILE, ptr);
        } else {
            bundle.putLong(EXTRA_FILE, file.getCptrAndReleaseOwnership());
        }
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Same as the one-argument form, and also stores isFavorite, which onCreateOptionsMenu reads
     * to drop the share, download, rename and delete items.
     */
    public static FileDetailFragment newInstance(CloudObj file, boolean isFavorite) {
        FileDetailFragment frag = new FileDetailFragment();
        Bundle bundle = new Bundle();
        if (file.IsViewSearch()) {
          long ptr = CloudObjChecks.loadRootObj(file.GetLinkedPath().AsNativePath()).getCptrAndReleaseOwnership();
          bundle.putLong(EXTRA_FILE, ptr);
        } else {
            bundle.putLong(EXTRA_FILE, file.getCptrAndReleaseOwnership());
        }
        bundle.putBoolean(EXTRA_FAVORITE, isFavorite);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        // Remembers the tapped row; the permission dialog opens only when the row's action bitmask
        // has the ACTION_UPDATE_LINK bit set.
        selectedPosition = position;
        CloudObj obj = (CloudObj) userAdapter.getItem(position);
        if ((obj.GetActions() & Actions.ACTION_UPDATE_LINK.swigValue()) > 0) {
            (UserPermissionDialog.newInstance(obj, file, this)).show(getFragmentManager(), "userDialog");
        }
    }

    /**
     * Argument and saved-state keys; EXTRA_FILE holds a native pointer as a long, and a missing or
     * 0 value makes onCreate throw on a fresh start.
     */
    public static final String EXTRA_FAVORITE =
            "com.torrinor.fragments.FileDetailFragment.FAVORITE";
    public static final String EXTRA_FILE =
            "com.torrinor.fragments.FileDetailFragment.FILE";

    /**
     * Keys under which onSaveInstanceState records that the progress dialog was showing and its
     * message, read back in onViewCreated.
     */
    private static final String STATE_IN_PROGRESS = "FileDetailFragment.IN_PROGRESS";
    private static final String STATE_PROGRESS_MESSAGE = "FileDetailFragment.PROGRESS_MSG";

    private View dividerLine;

    /**
     * Only assigned in loadUserModel when the file is a link, and null until that happens.
     */
    ThumbnailAdapter userAdapter;
    PublicLinkAdapter linkAdapter;
    /**
     * Set in onAttach only when the activity implements CloudObjListener; ButtonClickListener
     * checks it for null.
     */
    CloudObjListener host;

    ProgressBar progressBar;
    /**
     * The object on screen; FileModelCallback, FavoriteCallback and RenameCallback replace it,
     * while isReadOnly is computed from it once in onCreate and not updated.
     */
    CloudObj file;

    /**
     * Each load method closes its previous model before pushing a new one, and onPause closes all
     * three.
     */
    private YCloudObjModelCallback modelCallback;
    private YCloudObjModel fileModel;
    private YCloudObjModel linksModel;
    private YCloudObjModel usersModel;

    ExtensionImageView thumbnail;
    boolean isReadOnly;

    CopyListView linkList;
    CopyListView userList;

    private TextView linksDividerText;
    private TextView noLinksText;
    TextView syncButton;

    private TextView detailLine1;
    private TextView detailLine2;
    private TextView detailLine3;


    int selectedIndex = 0;
    /**
     * Mirrors file.IsLink(); FileModelCallback updates it and RemoveCallback clears it once the
     * last link is removed.
     */
    boolean isLink = false;

    // Set once the thumbnail load has been started, reset in onPause
    private boolean paused = false;
    private boolean isFavorite = false;

    /**
     * Only created in onViewCreated when restoring a state that had a dialog showing; onResume
     * shows it and onDestroyView dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Row of the last tap on the user list, -1 before any tap.
     */
    private int selectedPosition = -1;
    private String progressMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start reads the pointer from the arguments; a recreation reads the pointer that
        // onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            if (getArguments().getLong(EXTRA_FILE) == 0L) {
                throw new IllegalStateException("Must pass file path to details frag");
            }
            file = CloudObj.createFromPtr(getArguments().getLong(EXTRA_FILE));
            isFavorite = getArguments().getBoolean(EXTRA_FAVORITE, false);
        } else {
            file = CloudObj.createFromPtr(savedInstanceState.getLong(EXTRA_FILE));
            isFavorite = savedInstanceState.getBoolean(EXTRA_FAVORITE, false);
        }

        // Read-only status is fixed here and decides whether the detail button and pin are set up
        // in onViewCreated.
        isReadOnly = CloudObjChecks.isReadOnly(file);
        isLink = file.IsLink();

        // Used by renameFile and deleteFile.
        settingsStore = SettingsStore.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_detail, container, false);

        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        linkList = (CopyListView) view.findViewById(R.id.link_list);
        userList = (CopyListView) view.findViewById(R.id.user_list);

        View header = view.findViewById(R.id.details_header);
        // The header only displays details, so it is made inert and given a fixed white
        // background.
        header.setEnabled(false);
        header.setClickable(false);
        header.setBackgroundColor(getResources().getColor(R.color.white));

        linksDividerText = (TextView) view.findViewById(R.id.links_divider_text);
        linksDividerText.setText("SHARED WITH");
        // The divider text, divider line and user list start fully transparent.
        linksDividerText.setAlpha(0.0f);

        dividerLine = view.findViewById(R.id.details_divider_line);
        dividerLine.setAlpha(0.0f);

        noLinksText = (TextView) view.findViewById(R.id.no_links);
        // The list shows noLinksText while the link adapter is empty.
        linkList.setEmptyView(noLinksText);
        linkList.setVisibility(View.INVISIBLE);

        userList.setFloatingHeader(null);
        userList.setAlpha(0.0f);

        thumbnail = (ExtensionImageView) header.findViewById(R.id.detail_thumbnail);
        detailLine1 = (TextView) header.findViewById(R.id.detail_line1);
        detailLine2 = (TextView) header.findViewById(R.id.detail_line2);
        detailLine3 = (TextView) header.findViewById(R.id.detail_line3);

        progressBar = (ProgressBar) view.findViewById(R.id.file_details_prog);
        syncButton = (TextView) view.findViewById(R.id.sync_button);


        // Folders get no pin button.
        if (file.IsDir()) {
          syncButton.setVisibility(View.GONE);
        }
        syncButton.setOnClickListener(new FavoriteClickListener(this));

        // The bar stays up until hideProgress fades it out.
        showProgress();

        Button but = (Button) view.findViewById(R.id.detail_button);

        // Read-only objects get neither the open button nor an initial pin state; the colours and
        // icons here match the ones FavoriteCallback sets after a toggle.
        if (!isReadOnly) {
            but.setText(getString(R.string.file_detail_activity_txt).toUpperCase(Locale.getDefault()));
            but.setOnClickListener(new ButtonClickListener(this));

            if (file.IsFavorite()) {
                syncButton.setTextColor(getResources().getColor(R.color.sea_blue));
                syncButton.setText(getResources().getText(R.string.icon_pin));
            } else {
                syncButton.setTextColor(getResources().getColor(R.color.smoke));
                syncButton.setText(getResources().getText(R.string.icon_pinno));
            }
        } else {
            but.setVisibility(View.GONE);
        }

        // Recreate the progress dialog that was showing when the state was saved
        if (savedInstanceState != null
                && savedInstanceState.getBoolean(STATE_IN_PROGRESS, false)) {
            progressDialog = new ProgressDialog(activity);
            progressMessage = savedInstanceState.getString(STATE_PROGRESS_MESSAGE,
                    getString(R.string.pleasewait));
            progressDialog.setMessage(progressMessage);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Any other activity leaves host null, so taps on the detail button do nothing.
        if (activity instanceof CloudObjListener) {
            this.host = (CloudObjListener) activity;
        }
    }

    /**
     * Forces the user list to redraw; FileModelCallback calls it after reloading a link's models.
     */
    final void invalidateUserList() {
        LogUtils.debug("invalidating static");
        userList.invalidate();
    }

    /**
     * Acts when hiding, or when showing for a link that has a user adapter; every child of the
     * container is switched, and shown children play the slide-up fade. Example: visible=true on a
     * file that is not a link changes nothing.
     */
    void setUserListVisible(boolean visible) {
        if ((file.IsLink() && userAdapter != null) || visible == false) {
            LinearLayout linear_out = (LinearLayout) getView().findViewById(R.id.user_list_container);

            for (int i = 0; i < linear_out.getChildCount(); i++) {
                View v = linear_out.getChildAt(i);
                if (v != null) {
                    if (visible == true) {
                        v.setVisibility(View.VISIBLE);
                        AnimUtils.animateView(v, R.animator.slide_up_fade);
                    } else {
                        v.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * When the signed-in user created the link, taps in the link list open a context menu through
     * UserListContextListener; with no login info or another creator, the listener stays as it
     * was.
     */
    void registerLinkMenu(boolean visible) {
        if (file.IsLink()) {
            LinkObj obj = file.GetLink();
            LoginInfo info = CopyApplication.getLoginInfo();
            if (info != null && obj.getCreatorId().equals(info.getUserId())) {
                linkAdapter.setItemClickListener(new UserListContextListener(this));
            }
        }
    }

    void animateSharing(boolean visible) {
    }

    /**
     * Refreshes the title, detail lines and thumbnail from the current file; it reads linkAdapter,
     * so it must run after loadLinkModel.
     */
    final void updateDetails() {
        String fileName = file.GetDisplayName();
        // Known root objects show the app name instead of their own name.
        String title = CloudObjChecks.isKnownRoot(file) ? getString(R.string.app_name) : fileName;
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setTitleText(title);
        }
        detailLine3.setText(CloudObjChecks.getCreatedText(file, false));
        detailLine2.setText(CloudObjChecks.getModifiedText(file, false));
        detailLine1.setText(CloudObjChecks.formatFileSize(file.GetSize().longValue()));

        // Read-only objects hide the created and size lines but keep the modified line.
        detailLine3.setVisibility(CloudObjChecks.isReadOnly(file) ? View.GONE : View.VISIBLE);
        detailLine1.setVisibility(CloudObjChecks.isReadOnly(file) ? View.GONE : View.VISIBLE);

        // The icon is set only before the thumbnail request, so a later call, for example from
        // onRootUpdated, does not cover a loaded thumbnail.
        if (!paused) {
            ThumbnailHelper.setIconForObject(thumbnail, file);
        }
        // At most one thumbnail request per resume, at size 512 as in the file model; paused
        // blocks further requests until onPause clears it.
        if (!paused && CloudObjChecks.hasThumbnailAction(file)) {
            paused = true;
            appState.getLatestThumbnail(file, 512L, new ThumbnailCallback(this));
        }

        // Creators of the link get LinkListContextListener on the link list, which replaces any
        // listener that registerLinkMenu set.
        if (file.IsLink()) {
            LinkObj obj = file.GetLink();
            LoginInfo info = CopyApplication.getLoginInfo();
            if (info != null && obj.getCreatorId().equals(info.getUserId())) {
                linkAdapter.setItemClickListener(new LinkListContextListener(this));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackScreen(this);
        // Context menus and click listeners are attached here and detached in onPause, so they
        // only act while the fragment is resumed.
        setMenuVisibility(true);
        registerForContextMenu(userList);
        registerForContextMenu(linkList);

        // A dialog restored in onViewCreated is shown again.
        if (progressDialog != null) {
            progressDialog.show();
        }

        userList.setOnItemClickListener(this);
        syncButton.setOnClickListener(new FavoriteClickListener(this));

        // Reopens the models closed by onPause; updateDetails runs last because it uses the
        // linkAdapter that loadLinkModel creates.
        loadFileModel();
        loadLinkModel();
        loadUserModel();

        updateDetails();
    }

    /**
     * Opens a root-only model on the file with thumbnail size 512 and registers a fresh
     * FileModelCallback for each new model.
     */
    final void loadFileModel() {
        if (fileModel != null) {
            fileModel.Close();
            fileModel = null;
        }
        fileModel = CopyApplication.getApiSession().pushModel(0L, file);
        fileModel.SetThumbnailSize(512L);
        fileModel.SetRootOnly(true);
        modelCallback = new FileModelCallback(this);
        modelCallback.Register(fileModel);
    }

    final void loadLinkModel() {
        // Example: a file at docs/a.txt gives the links root path, a slash, then docs/a.txt.
        String linksFilesPath = CopySwig.getLinksOnFiles().AsNativePath() + "/" + file.GetPath().AsNativePath();
        if (linksModel != null) {
            linksModel.Close();
            linksModel = null;
        }
        linksModel = CopyApplication.getApiSession().pushModel(0L, linksFilesPath);
        // Each model gets a new adapter and listener, replacing what the list showed before.
        linkAdapter = new PublicLinkAdapter(getActivity(), linksModel);
        linkAdapter.setListener(new ListEventListener(this));
        linkList.setAdapter(linkAdapter);
    }

    final void loadUserModel() {
        if (usersModel != null) {
            usersModel.Close();
            usersModel = null;
        }
        // Only links have users; for any other object, userAdapter keeps its earlier value, which
        // is null until a link has been loaded.
        if (file.IsLink()) {
            String filesLinksPath =
                    CopySwig.getUsersOnLink().AsNativePath() + "/" + file.GetLink().getToken();
            usersModel = CopyApplication.getApiSession().pushModel(0L, filesLinksPath);
            userAdapter = new ThumbnailAdapter(getActivity(), usersModel);
            userAdapter.setItemClickListener(this);
            userAdapter.setListener(new GridEventListener(this));
        }
        userList.setAdapter(userAdapter);
    }

    @Override
    public void onPause() {
        // Detaches listeners and closes all three models, so no model events reach a paused
        // fragment; clearing paused lets the next onResume load the thumbnail again.
        unregisterForContextMenu(userList);
        unregisterForContextMenu(linkList);

        userList.setOnItemClickListener(null);
        syncButton.setOnClickListener(null);
        if (userAdapter != null) {
            userAdapter.setListener(null);
        }
        if (usersModel != null) {
            usersModel.Close();
        }
        if (linkAdapter != null) {
            linkAdapter.setListener(null);
        }
        if (linksModel != null) {
            linksModel.Close();
        }
        if (fileModel != null) {
            fileModel.Close();
        }
        paused = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // progressDialog is null unless it was restored, so the catch also covers the case where
        // there is nothing to dismiss.
        try {
            progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.file_details, menu);
        // Read-only objects lose download; favorite-mode views also lose share, rename and delete.
        if (CloudObjChecks.isReadOnly(file)) {
            menu.removeItem(R.id.menu_download);
        }
        if (isFavorite) {
            menu.removeItem(R.id.menu_share);
            menu.removeItem(R.id.menu_download);
            menu.removeItem(R.id.menu_rename);
            menu.removeItem(R.id.menu_delete);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; unknown items return the superclass result.
        boolean result = true;
        switch (item.getItemId()) {

            case (R.id.menu_share):
                shareFile();
                break;

            case (R.id.menu_download):
                downloadFile();
                break;

            case (R.id.menu_refresh):
                refreshFile();
                break;

            case (R.id.menu_rename):
                renameFile();
                break;

            case (R.id.menu_delete):
                deleteFile();
                break;

            default: {
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate turns the pointer written here back into a CloudObj when the fragment is
        // recreated.
        outState.putLong(EXTRA_FILE, file.getCptrAndReleaseOwnership());
        outState.putBoolean(EXTRA_FAVORITE, isFavorite);
        // The progress flag and message are saved only while a dialog exists.
        if (progressDialog != null) {
            outState.putBoolean(STATE_IN_PROGRESS, true);
            outState.putString(STATE_PROGRESS_MESSAGE, progressMessage);
        }
    }

    public void hideProgress() {
        try {
            // The fade runs for the default animation length, and HideViewRunnable is posted after
            // the same delay to line up with the end of the fade.
            int checkAt = getResources().getInteger(R.integer.cuda_animation_length_default);
            AnimUtils.animateViewWithDuration(progressBar, R.animator.fade_out, checkAt);
            progressBar.postDelayed(new HideViewRunnable(this), checkAt);
        } catch (IllegalStateException e) {
            // getResources throws while the fragment is not attached to an activity
        }
    }

    public void showProgress() {
        // The bar is made visible before fading in so the animation can be seen.
        progressBar.setVisibility(View.VISIBLE);
        AnimUtils.animateView(progressBar, R.animator.fade_in);
    }

    private void shareFile() {
        ShareController controller = new ShareController(getActivity());
        // The share acts on a copy of the file wrapped in a one-item collection.
        controller.share(CloudObjCollectionUtils.toCollection(new CloudObj(file)));
    }

    private void downloadFile() {
        AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_file_action, R.string.action_download);

        NetworkUtil.setDownloadPath(CloudObjChecks.getDownloadPath());

        // A copy of the file gives up its pointer into a one-element array, which goes to
        // WorkerService as the file list, together with the download destination.
        long[] handles = new long[1];
        handles[0] = new CloudObj(file).getCptrAndReleaseOwnership();

        Intent intent = new Intent(CopyApplication.getAppContext(), WorkerService.class);
        intent.setAction("com.torrinor.ACTION_DOWNLOAD");
        intent.putExtra("com.torrinor.EXTRA_DESTINATION",
                CloudObjChecks.getDownloadPath());
        intent.putExtra("com.torrinor.EXTRA_FILES", handles);

        ToastUtils.showToastResource(R.string.downloading);
        getActivity().startService(intent);
    }

    /**
     * Asks each open model to refresh, then hides the progress bar after a fixed 1500 ms whether
     * or not the refresh has finished.
     */
    private void refreshFile() {
        showProgress();
        fileModel.Refresh();
        if (linksModel != null) {
            linksModel.Refresh();
        }
        if (usersModel != null) {
            usersModel.Refresh();
        }

        progressBar.postDelayed(new FadeOutProgressRunnable(this), 1500L);
    }

    private void renameFile() {
        // RenameCallback swaps in the renamed object and reopens the file model.
        settingsStore.renameItem(getActivity(), file, new RenameCallback(this));
    }

    private void deleteFile() {
        CloudObjCollection files = CloudObjCollectionUtils.toCollection(
                new CloudObj(file));
        // DeleteCallback sends the activity back from its onError handler.
        settingsStore.deleteItems(getActivity(), files, new DeleteCallback(this));
    }

    /**
     * Requests the opposite of the current favorite state; FavoriteCallback reloads the file and
     * repaints the pin.
     */
    final void toggleFavorite() {
        CopyApplication.getApiSession().markFavorite(CloudObjCollectionUtils.toCollection(
                new CloudObj(file)), !file.IsFavorite(),
                new FavoriteCallback(this));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        CloudObj obj;
        // The link-list case sets targetView to linkList so onContextItemSelected can tell which
        // list the menu came from; any other view reads from the user adapter.
        AdapterView.AdapterContextMenuInfo menuInfo2 = (AdapterView.AdapterContextMenuInfo) menuInfo;

        if (v.equals(linkList)) {
            menuInfo2.targetView = linkList;
            obj = new CloudObj((CloudObj) linkAdapter.getItem(menuInfo2.position));
        } else {
            obj = (CloudObj) userAdapter.getItem(menuInfo2.position);
        }
        FileMenuBuilder.populateMenu(obj, menu);
        FileMenuBuilder.setMenuHeader(getActivity(), menu, obj);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        CloudObj obj;

        AdapterView.AdapterContextMenuInfo menuInfo2 =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // Both lists are looked up by the menu position; the item id then picks copy link, switch
        // share type, remove share or share, and the event is reported handled in every case.
        if (menuInfo2.targetView.equals(linkList)) {
            obj = (CloudObj) linkAdapter.getItem(menuInfo2.position);
        } else {
            obj = (CloudObj) userAdapter.getItem(menuInfo2.position);
        }


        if (obj != null) {
            if (itemId == 101) {
                copyLink(obj);
            } else if (itemId == Actions.ACTION_UPDATE_LINK.swigValue()) {
                switchShareType(obj);
            } else if (itemId == Actions.ACTION_DELETE.swigValue()) {
                removeShare(obj);
            } else if (itemId == 3333) {

                shareFile();
            }
        }

        return true;
    }

    private void switchShareType(CloudObj obj) {
        // ShareTypeCallback receives the chosen privacy but takes no action.
        AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_file_action, R.string.action_switch_share_type);
        ShareController controller = new ShareController(getActivity());
        controller.changePrivacy(obj, new ShareTypeCallback(this));
    }

    private void copyLink(CloudObj obj) {
        AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_file_action, R.string.action_copy_link);
        // Copies the link URL to the clipboard under the copylink label, then confirms with a
        // toast.
        ClipboardUtils.copyToClipboard(CopyApplication.getAppContext(), obj.GetLink().getUrl(), getString(R.string.copylink));
        ToastUtils.showToastResource(R.string.linkcopiedtoclipboard);
    }

    private void removeShare(CloudObj obj) {
        // Need to determine if it was a user or a link to print toast
        boolean wasLink = obj.IsViewLinksOnFiles();
        // Stays empty for an object that is neither a link nor a user, so the toast then shows no
        // name.
        String deletedName = "";
        if (wasLink) {
            if (obj.IsLink()) {
                deletedName = obj.GetLink().getUrl();
            }
        } else if (obj.IsUser()) {
            deletedName = obj.GetUser().getDisplayName();
        }
        // The HUD cannot be cancelled and stays up until RemoveCallback dismisses it on result or
        // error.
        ProgressHudDialog progressDialog
                = ProgressHudDialog.newInstance("Removing " + obj.GetDisplayName(), R.color.accentColor);
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "remove_prog");


        appState.removeLink(CloudObjCollectionUtils.toCollection(obj),
                new RemoveCallback(this, deletedName, wasLink, progressDialog));

        // The analytics event checks IsViewLink, while the toast choice above checks
        // IsViewLinksOnFiles.
        if (obj.IsViewLink()) {
            AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_file_action, R.string.action_delete_link);
        } else {
            AnalyticsTracker.getInstance().trackResourceEventDefault(R.string.category_file_action, R.string.action_delete_user);
        }
    }

    @Override
    public void onItemClick(CloudObj obj, View v) {
        userList.setSpawnedFromClick(true);
        userList.showContextMenuForChild(v);
    }
}
