/*
 * Supplies the two pages of an upload screen, a media browser and a file browser, both opened at
 * the same path, with titles from a string array resource. It also keeps a table of the fragments
 * the pager currently holds. instantiateItem fills that table and destroyItem clears it, so a
 * caller can reach a live page through getInstalledFragment.
 */
package com.torrinor.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torrinor.R;
import com.torrinor.fragments.FileBrowserFragment;
import com.torrinor.fragments.MediaBrowserFragment;

public class UploadPagerAdapter extends FragmentStatePagerAdapter {

    private final int UPLOAD_IMAGES = 0;
    private final int UPLOAD_FILES = 1;
    private Fragment[] mInstalledFragments;
    private String[] mPageTitles;
    private String mPath;

    public UploadPagerAdapter(FragmentManager fragmentManager, Activity activity, String path) {
        super(fragmentManager);
        mInstalledFragments = new Fragment[]{null, null};
        mPath = path;
        mPageTitles = activity.getResources().getStringArray(R.array.upload_pager_pages);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPageTitles[position];
    }

    @Override
    public int getCount() {
        // The count follows the title array, while getItem only builds fragments for positions 0
        // and 1 and returns null for any other.
        return mPageTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case UPLOAD_IMAGES:
                fragment = MediaBrowserFragment.createWithPath(mPath);
                break;
            case UPLOAD_FILES:
                fragment = FileBrowserFragment.createWithPath(mPath);
                break;
            default:
                break;
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment it already holds or has restored instead of
        // calling getItem, so recording it here also covers those.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mInstalledFragments[position] = fragment;
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mInstalledFragments[position] = null;
        super.destroyItem(container, position, object);
    }

    /**
     * Gives null for a page that has not been created yet or has already been destroyed.
     */
    public Fragment getInstalledFragment(int position) {
        if (position >= getCount()) {
            throw new IllegalArgumentException("Requested Fragment at position " + position + ", but the adapter only has a count of " + getCount());
        }

        return mInstalledFragments[position];
    }
}
