/*
 * Shows one ListView page for each title, each page backed by its own ShareAdapter, and keeps the
 * live pages by position in mPages. Share data arrives as a list of lists, one for each page,
 * through swapAdapters or updateShares. It is stored so that pages built later get their list, and
 * it is pushed at once into the ShareAdapter of every live page. The item click listener is stored
 * and reapplied to every live list in finishUpdate, so pages created after setOnItemClickListener
 * get it too. Each page's list is registered for the fragment's context menu while the page
 * exists.
 */
package com.torrinor.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torrinor.fragments.ManageSharesFragment;
import com.torrinor.models.Share;

import java.util.ArrayList;

public class ManageSharesPagerAdapter extends PagerAdapter {
    private AdapterView.OnItemClickListener mClickListener;
    private LayoutInflater mInflater;
    private String[] mPageTitles;
    /**
     * Keyed by page position; holds only the pages between instantiateItem and destroyItem.
     */
    private SparseArray<Pair<ListView, ShareAdapter>> mPages;

    /**
     * Entry i is the share list shown on page i; it stays null until the first update.
     */
    ArrayList<ArrayList<Share>> mShareLists;
    private Fragment mFragment;

    public ManageSharesPagerAdapter(Fragment f, String[] pageTitles) {
        mInflater = LayoutInflater.from(f.getActivity());
        mFragment = f;
        mPageTitles = pageTitles;
        mPages = new SparseArray<Pair<ListView, ShareAdapter>>(pageTitles.length);
    }

    public int getCount() {
        return mPageTitles.length;
    }

    public CharSequence getPageTitle(int position) {
        return mPageTitles[position];
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // The page root is returned as the page object, and isViewFromObject matches it by
        // identity.
        View v = mInflater.inflate(2130903145, container, false);
        ListView lv = (ListView) v.findViewById(android.R.id.list);
        ShareAdapter adapter = new ShareAdapter(mFragment.getActivity());
        lv.setAdapter(adapter);
        // The position tag is how destroyItem finds the mPages entry to drop.
        lv.setTag(Integer.valueOf(position));
        mFragment.registerForContextMenu(lv);
        if (mShareLists != null) {
            adapter.setShareList(mShareLists.get(position));
        }
        // The list view and its adapter are stored together, so updateShares and
        // getShareFromPosition can reach this page's adapter by position.
        mPages.put(position, new Pair(lv, adapter));
        container.addView(v);
        return v;
    }

    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // Reapplies the stored listener after each pager update so that newly built pages don't
        // miss it.
        for (int i = 0; i < mPages.size(); i++) {
            ((ListView) ((Pair) mPages.get(mPages.keyAt(i))).first).setOnItemClickListener(mClickListener);
        }
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        ListView lv = (ListView) ((View) object).findViewById(android.R.id.list);
        container.removeView(lv);
        lv.setAdapter(null);
        lv.setOnItemClickListener(null);
        mFragment.unregisterForContextMenu(lv);
        // The tag is unboxed to the int page key set in instantiateItem.
        mPages.remove((Integer) lv.getTag());
    }

    /**
     * shareLists must hold an entry for every live page position, or get throws.
     */
    public void updateShares(ArrayList<ArrayList<Share>> shareLists) {
        mShareLists = shareLists;
        for (int i = 0; i < mPages.size(); i++) {
            int position = mPages.keyAt(i);
            ((ShareAdapter) ((Pair) mPages.get(position)).second).setShareList((ArrayList) shareLists.get(position));
        }
    }

    /** Shows the joined, not joined and invited shares of result on pages 0, 1 and 2; null empties them. */
    public void swapAdapters(ManageSharesFragment.ShareResult result) {
        ArrayList<ArrayList<Share>> lists = new ArrayList<ArrayList<Share>>(3);
        lists.add(result != null && result.joined != null ? result.joined : new ArrayList<Share>());
        lists.add(result != null && result.notJoined != null ? result.notJoined : new ArrayList<Share>());
        lists.add(result != null && result.invited != null ? result.invited : new ArrayList<Share>());
        updateShares(lists);
    }

    /** Moves a share that the user has joined again from the not-joined page to the joined one. */
    public void onJoined(Share share) {
        // The share must be found in page 1's list by equals; otherwise nothing moves and nothing
        // refreshes.
        if (mShareLists != null && mShareLists.get(1).remove(share)) {
            mShareLists.get(0).add(share);
            updateShares(mShareLists);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        mClickListener = clickListener;
        for (int i = 0; i < mPages.size(); i++) {
            Pair<ListView, ShareAdapter> pages = (Pair) mPages.get(mPages.keyAt(i));
            pages.first.setOnItemClickListener(clickListener);
            pages.first.setFocusable(true);
        }
    }

    /**
     * contentPosition picks the page and position picks the row in that page's list; the page must
     * be live.
     */
    public Share getShareFromPosition(int contentPosition, int position) {
        Pair<ListView, ShareAdapter> page = (Pair) mPages.get(contentPosition);
        return (Share) page.second.getItem(position);
    }
}
