package com.torrinor.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.torrinor.fragments.GalleryPageFragment;
import com.torrinor.models.BaseObject;

import java.util.ArrayList;

/**
 * Hands the gallery one {@link GalleryPageFragment} a file and keeps the pages it has made.
 */
public class GalleryPagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList<BaseObject> files;
    private final SparseArray<Fragment> pages = new SparseArray<Fragment>();

    public GalleryPagerAdapter(FragmentManager fm, ArrayList<BaseObject> files) {
        super(fm);
        this.files = files;
    }

    @Override
    public Fragment getItem(int position) {
        return GalleryPageFragment.newInstance(files.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The page shown at the position, or null when the pager holds none there.
     */
    public Fragment getPage(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
