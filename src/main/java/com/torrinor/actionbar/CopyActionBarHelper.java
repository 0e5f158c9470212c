/*
 * Abstract action bar helper whose create() picks a subclass from platform version checks. The
 * base methods are no-op defaults: onCreateOptionsMenu returns true and getMenuInflater hands back
 * the inflater it was given. Subclasses override only the hooks they need.
 */
package com.torrinor.actionbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.torrinor.fragments.FakeActionBarFragment;
import com.torrinor.util.CompatUtil;

abstract public class CopyActionBarHelper {
    /**
     * Not assigned in this class; left for subclasses.
     */
    protected FakeActionBarFragment mFakeActionBar;

    protected Activity mActivity;

    public static CopyActionBarHelper create(Activity activity) {
        // The ICS check runs first, so a device that passes both checks gets the ICS helper.
        if (CompatUtil.isICS()) {
            return new CopyActionBarICS(activity);
        } else if(CompatUtil.isHoneyComb()) {
            return new CopyActionBarHC(activity);
        } else {
            return new CopyActionBarHelperPreHC(activity);
        }
    }

    protected CopyActionBarHelper(Activity activity) {
        mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public void setRefreshActionItemState(boolean refreshing) {
    }

    /**
     * Returns the activity's own inflater unchanged unless a subclass overrides this.
     */
    public MenuInflater getMenuInflater(MenuInflater superMenuInflater) {
        return superMenuInflater;
    }

    public void hide() {
    }
}
