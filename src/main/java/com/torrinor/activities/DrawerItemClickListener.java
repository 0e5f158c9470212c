/*
 * Handles taps in the navigation drawer by turning the tapped item's type into a screen. Most
 * types show the shared list fragment under the list tag, open a cloud path in it and record the
 * position as the selected item. The settings type shows a new settings fragment and keeps the
 * previous selection. drawerLayout.closeDrawers() is called after any non-null item, and the options menu is
 * rebuilt on every tap.
 */
package com.torrinor.activities;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.torrinor.R;
import com.torrinor.browser.SettingsFragment;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.YPath;
import com.torrinor.core.CopyApplication;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.photocopy.ItemState;
import com.cyroza.common.util.ToastUtils;

/**
 * The click listener for ListView in the navigation drawer
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    DrawerItemClickListener(MainActivity callingActivity) {
        activity = callingActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ItemState item = (ItemState) parent.getItemAtPosition(position);
        // A null item skips the switch and the drawer call, but the menu is still rebuilt.
        if (item != null) {
            switch (item.getType()) {
                case 1:
                    activity.showFragment(activity.listFragment,
                        "com.torrinor.LIST_FRAGMENT");
                    // Type 1 opens the personal file root taken from CopySwig.
                    activity.listFragment.setCurrentObject(CloudObjChecks.loadRootObj(CopySwig.getFilePersonal().AsNativePath()));
                    activity.selectedNavItem = position;
                    break;
                case 2:
                    activity.showFragment(activity.listFragment,
                        "com.torrinor.LIST_FRAGMENT");
                    // Types 2 and 7 build the path from the item's company id: id 42 gives
                    // /company/42/file here and /company/42/link for type 7.
                    String path = ("/company/" + item.getCloudObj().GetCompany().getCompanyId().longValue() + "/file");
                    activity.listFragment.setCurrentObject(CloudObjChecks.loadRootObj(path));
                    activity.selectedNavItem = position;
                    break;
                case 3:
                    activity.showFragment(activity.listFragment,
                        "com.torrinor.LIST_FRAGMENT");
                    activity.listFragment.setCurrentObject(CloudObjChecks.loadRootObj("/favorite"));

                    activity.selectedNavItem = position;
                    break;
                case 4:
                    activity.showFragment(activity.listFragment,
                        "com.torrinor.LIST_FRAGMENT");
                    // Type 4 appends the device's external storage path to the local root; a root
                    // of /local and storage at /sdcard give /local/sdcard, which is registered
                    // with the session before it is opened.
                    String local = Environment.getExternalStorageDirectory().getPath();
                    String native_path = CopySwig.getLocal().AsNativePath() + local;
                    CopyApplication.getApiSession().setRootForView(CopySwig.getLocal(), new YPath(native_path));
                    activity.listFragment.setCurrentObject(CloudObjChecks.loadRootObj(native_path));
                    activity.selectedNavItem = position;
                    break;
                case 5:
                    // A fresh settings fragment is built on each tap, and selectedNavItem is left
                    // unchanged.
                    SettingsFragment prefFragment = new SettingsFragment();
                    activity.showFragment(prefFragment,
                        "com.torrinor.PREFERENCES_FRAGMENT");
                    break;
                case 6:
                    activity.showFragment(activity.listFragment,
                        "com.torrinor.LIST_FRAGMENT");
                    activity.listFragment.setCurrentObject(CloudObjChecks.loadRootObj(CopySwig.getLinkPersonal().AsNativePath()));
                    activity.selectedNavItem = position;
                    // Type 6 also warns when the user info says the email is not qualified;
                    // missing user info shows nothing.
                    if (CopyApplication.getUserInfo()!=null){
                        if (!CopyApplication.getUserInfo().getQualified()){
                            ToastUtils.showToastResource(R.string.email_not_verified);
                        }
                    }
                    break;
                case 7:
                    activity.showFragment(activity.listFragment,
                        "com.torrinor.LIST_FRAGMENT");
                    String link_path = ("/company/" + item.getCloudObj().GetCompany().getCompanyId().longValue() + "/link");
                    activity.listFragment.setCurrentObject(CloudObjChecks.loadRootObj(link_path));
                    activity.selectedNavItem = position;
                    break;
                case 8:
                    activity.showFragment(activity.listFragment,
                        "com.torrinor.LIST_FRAGMENT");
                    activity.selectedNavItem = position;
                    break;
                case 9:
                    activity.showFragment(activity.listFragment,
                        "com.torrinor.LIST_FRAGMENT");
                    activity.listFragment.setCurrentObject(CloudObjChecks.loadRootObj(CopySwig.getUndelete().AsNativePath()));
                    activity.selectedNavItem = position;
                    break;
                // Unknown types change nothing here but still reach the drawer call below.
                default:
                    break;
            }
            activity.drawerLayout.closeDrawers();
        }
        activity.invalidateOptionsMenu();
    }
}
