/*
 * Feeds the navigation drawer list. Three row lists, header, company and bottom, are joined in
 * that order into the visible list each time getCount runs. The constructor builds the header,
 * requests user info, and pushes favourites, personal link and navigation models, each registered
 * with a listener that is given this adapter. onUserInfo, buildCompanyItems and buildBottomItems
 * rebuild parts of the list, and each row's view type, 0 to 6, picks its view class or layout in
 * getView.
 */
package com.torrinor.adapter;

import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CompanyObj;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.UserInfo;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.copyswig.YCloudObjModelCallback;
import com.torrinor.core.CloudObjService;
import com.torrinor.core.CopyApplication;
import com.torrinor.photocopy.ItemMarker;
import com.torrinor.photocopy.ItemState;

import java.util.ArrayList;

public class NavigationAdapter extends BaseAdapter implements ItemMarker {

    /**
     * Fixed header rows. Index 2 is the personal row whose storage figures onUserInfo updates, so
     * the order built in buildHeaderItems must keep it there.
     */
    ArrayList headerItems;
    /**
     * Rebuilt by each getCount call. getItem, getItemViewType and getView index into it, so they
     * rely on getCount having run after the last change.
     */
    private ArrayList visibleItems;
    private YCloudObjModel favoritesModel;
    private YCloudObjModelCallback favoritesCallback;
    private YCloudObjModel navigationModel;
    private YCloudObjModelCallback navigationCallback;
    YCloudObjModel linkModel;
    private YCloudObjModelCallback linkCallback;
    /**
     * Used and total storage bytes, 0 until user info arrives; the personal row is first built
     * with these zeros.
     */
    private long totalSize = 0;
    private long totalCapacity = 0;
    int selectedPosition = 0;
    Resources resources = CopyApplication.getAppContext().getResources();

    private CloudObjService cloudObjService = CopyApplication.getApiSession();
    private ArrayList companyItems = new ArrayList<ItemState>();
    private ArrayList bottomItems = new ArrayList<ItemState>();

    /**
     * Header rows are built before the user-info request, so the personal row exists for
     * onUserInfo to update.
     */
    public NavigationAdapter() {
        buildHeaderItems();
        fetchUserInfo();
        setupFavoritesModel();
        setupLinkModel();
        setupNavigationModel();
    }

    public void refresh() {
        fetchUserInfo();
    }

    private void fetchUserInfo() {
        cloudObjService.getUserInfo(true, new UserInfoListener(this));
    }

    /**
     * Stores the user info for the application, copies its storage figures into the personal row
     * at header index 2, then posts a redraw.
     */
    final void onUserInfo(UserInfo info) {
        CopyApplication.setUserInfo(info);

        totalSize = info.getTotalSize().longValue();
        totalCapacity = info.getTotalCapacity().longValue();

        ((ItemState) headerItems.get(2)).setUsedBytes(totalSize);
        ((ItemState) headerItems.get(2)).setTotalBytes(totalCapacity);

        postNotify();
    }

    private void setupNavigationModel() {
        // The returned navigation model is the source buildCompanyItems walks.
        navigationModel = cloudObjService.pushModel
                (0L, CopySwig.getNavigation().AsNativePath());

        navigationCallback = new RefreshFinishedListener(this);

        navigationCallback.Register(navigationModel);
    }

    private void setupLinkModel() {
        this.linkModel = this.cloudObjService.pushModel
                (0L, CopySwig.getLinkPersonal().AsNativePath());

        this.linkCallback = new LinkCountListener(this);

        this.linkCallback.Register(linkModel);
    }

    private void setupFavoritesModel() {
        favoritesModel = cloudObjService.pushModel
                (0L, CopySwig.getFavorite().AsNativePath());

        favoritesCallback = new ReloadListener(this);

        favoritesCallback.Register(favoritesModel);
    }

    /**
     * Posts the change notification to the main looper, so it runs on the main thread whatever
     * thread calls this. An exception while posting is dropped, and then no redraw happens.
     */
    final void postNotify() {
        try {
            new Handler(CopyApplication.getAppContext().getMainLooper()).post(new NotifyDataChangedRunnable(this));
        } catch (Exception e) {
        }
    }

    private void buildHeaderItems() {
        // Rows in order: top spacer (type 2), spacer (4), personal (1), company divider (5),
        // shared with me (3) and divider (4).
        ArrayList headerItems = new ArrayList<ItemState>();
        ItemState spacerTop = new ItemState();
        spacerTop.setViewType(2);
        headerItems.add(spacerTop);

        ItemState bottomSpacer = new ItemState();
        bottomSpacer.setViewType(4);
        headerItems.add(bottomSpacer);

        ItemState personal = new ItemState();
        personal.setViewType(1);
        personal.setTitle(CopyApplication.getAppContext().getString(R.string.personal));
        if (CopyApplication.getLoginInfo().getUserEmails().size() > 0) {
            personal.setSubtitle(CopyApplication.getLoginInfo().getUserEmails().get(0));
        }
        personal.setUsedBytes(totalSize);
        personal.setTotalBytes(totalCapacity);
        personal.setAction(1);
        headerItems.add(personal);
        // Set after the add, so the index is the list size including this row: 3 here, one more
        // than its position 2.
        personal.setIndex(headerItems.size());

        ItemState divider = new ItemState();
        divider.setViewType(5);
        headerItems.add(divider);

        ItemState sharedWithMe = new ItemState();
        sharedWithMe.setViewType(3);
        sharedWithMe.setCount(0);
        sharedWithMe.setTitle(CopyApplication.getAppContext().getString(R.string.shared_with_me));
        sharedWithMe.setAction(6);
        headerItems.add(sharedWithMe);

        ItemState divider2 = new ItemState();
        divider2.setViewType(4);
        headerItems.add(divider2);

        this.headerItems = headerItems;
        notifyDataSetChanged();
    }

    final void buildBottomItems() {
        ArrayList bottomItems = new ArrayList<ItemState>();

        ItemState spacer = new ItemState();
        spacer.setViewType(6);
        bottomItems.add(spacer);

        ItemState divider = new ItemState();
        divider.setViewType(4);
        bottomItems.add(divider);

        // The offline files row appears only when the favourites model has at least one object.
        if (this.favoritesModel.GetCount() > 0L) {
            addBottomItem(bottomItems, R.string.offline_files, R.string.icon_pin, 3);
        }
        // Each call adds a row and a divider, with actions 4, 9 and 5 for local files, trash and
        // settings.
        addBottomItem(bottomItems, R.string.local_files, R.string.icon_folder, 4);
        addBottomItem(bottomItems, R.string.trash, R.string.icon_trash, 9);
        addBottomItem(bottomItems, R.string.settings, R.string.icon_settings, 5);

        this.bottomItems = bottomItems;
        notifyDataSetChanged();
    }

    /** A drawer row that opens a view (its title, icon and action), and the divider under it. */
    private void addBottomItem(ArrayList bottomItems, int title, int icon, int action) {
        ItemState item = new ItemState();
        item.setViewType(0);
        item.setTitle(CopyApplication.getAppContext().getString(title));
        item.setIconRes(icon);
        item.setAction(action);
        bottomItems.add(item);

        ItemState divider = new ItemState();
        divider.setViewType(4);
        bottomItems.add(divider);
    }

    final void buildCompanyItems() {
        // Each company object in the navigation model adds four rows: the company, a divider, its
        // shared-with-me row and a closing divider. Other objects are skipped, and a null model
        // gives an empty list.
        ArrayList companyItems = new ArrayList<ItemState>();

        if (this.navigationModel != null) {

            for (int i = 0; i < this.navigationModel.GetCount(); i++) {
                CloudObj cloudObj = this.navigationModel.At(i);

                if (cloudObj.IsCompany()) {
                    CompanyObj companyObj = cloudObj.GetCompany();

                    ItemState company = new ItemState();
                    company.setViewType(1);
                    company.setTitle(companyObj.getCompanyName());
                    company.setAction(2);
                    company.setCloudObj(cloudObj);
                    companyItems.add(company);
                    // As with the personal row, the index is the size after the add: 1 for the
                    // first company and 5 for the second, since each company adds four rows.
                    company.setIndex(companyItems.size());

                    ItemState topDivider = new ItemState();
                    topDivider.setViewType(5);
                    companyItems.add(topDivider);

                    ItemState sharedWithMe = new ItemState();
                    sharedWithMe.setViewType(3);
                    sharedWithMe.setCount(0);
                    sharedWithMe.setTitle(CopyApplication.getAppContext().getString(R.string.shared_with_me));
                    sharedWithMe.setCloudObj(cloudObj);
                    sharedWithMe.setAction(7);
                    companyItems.add(sharedWithMe);

                    ItemState bottomDivider = new ItemState();
                    bottomDivider.setViewType(4);
                    companyItems.add(bottomDivider);
                }
            }
        }

        this.companyItems = companyItems;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Types 0 to 6 match the types set on the rows; type 4 falls to the default divider layout
        // in getView.
        return 7;
    }

    @Override
    public int getCount() {
        // A new list on each call, concatenating header, company and bottom rows.
        this.visibleItems = new ArrayList<ItemState>();

        for (Object itemState : this.headerItems) {
            this.visibleItems.add((ItemState) itemState);
        }

        for (Object itemState : this.companyItems) {
            this.visibleItems.add((ItemState) itemState);
        }

        for (Object itemState : this.bottomItems) {
            this.visibleItems.add((ItemState) itemState);
        }

        return this.visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return ((ItemState) this.visibleItems.get(position)).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemState nav = (ItemState) this.visibleItems.get(position);

        View v = null;
        int viewType = getItemViewType(position);

        // Types 0 to 3 get custom views that are bound below. Type 5 and type 6 each get their own
        // layout, and any other type, such as 4, gets the divider layout; layout rows are not
        // bound.
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    v = new NavItemView(this, CopyApplication.getAppContext());
                    break;
                case 1:
                    v = new FolderItemView(this, CopyApplication.getAppContext(), this);
                    break;
                case 2:
                    v = new HeaderItemView(this, CopyApplication.getAppContext());
                    break;
                case 3:
                    v = new NavSubitemView(this, CopyApplication.getAppContext());
                    break;
                case 5:
                    v = LayoutInflater.from(CopyApplication.getAppContext()).inflate(R.layout.nav_divider_company, parent, false);
                    break;
                case 6:
                    v = LayoutInflater.from(CopyApplication.getAppContext()).inflate(R.layout.nav_spacer, parent, false);
                    break;
                default:
                    v = LayoutInflater.from(CopyApplication.getAppContext()).inflate(R.layout.nav_divider, parent, false);
            }
        } else {
            // The list hands back only a view of the same type for reuse, so the casts below hold.
            v = convertView;
        }

        switch (viewType) {
            case 0:
                ((NavItemView) v).bind(nav);
                break;
            case 1:
                ((FolderItemView) v).bind(nav);
                break;
            case 3:
                ((NavSubitemView) v).bind(nav);
                break;
            case 2:
                ((HeaderItemView) v).bind(nav);
                break;
        }

        return v;
    }

    public ArrayList getCompanyItems() {
        // Returns the list itself, not a copy; buildCompanyItems replaces it with a new list
        // rather than changing this one.
        return this.companyItems;
    }
}
