/*
 * Hosts a two-page pager, media and files, for picking items to upload into one destination
 * folder, which is shown in a custom action bar title. The folder comes from saved state or the
 * arguments. Tapping the title opens a FolderChooserFragment, and its choice updates the title and
 * both pages. Selecting a page stops the other one, and key events go to the open chooser first,
 * otherwise to the page being shown.
 */
package com.torrinor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.torrinor.R;
import com.torrinor.adapters.UploadPagerAdapter;
import com.torrinor.util.FileUtil;

public class UploadPagerFragment extends SherlockFragment implements
        OnPageChangeListener, OnClickListener, OnKeyListener {

    private static final String TITLE_PREFIX = "Upload to";
    private static final String SAVED_PATH = "com.torrinor.fragments.UploadPagerFragment.PATH";
    public static final int MEDIA_PAGE = 0;
    public static final int FILES_PAGE = 1;

    private ViewPager mViewPager;
    UploadPagerAdapter mAdapter;
    private ActionBar mActionBar;
    private TextView mTitle;
    FolderChooserFragment mDialog;

    String mUploadPath;

    /**
     * An empty or null path leaves the fragment without arguments, so mUploadPath stays null.
     */
    public static UploadPagerFragment createWithPath(String path) {
        UploadPagerFragment f = new UploadPagerFragment();

        if (!TextUtils.isEmpty(path)) {
            Bundle args = new Bundle();
            args.putString("path", path);
            f.setArguments(args);
        }

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActionBar = getSherlockActivity().getSupportActionBar();

        // A saved path takes precedence over the arguments, so a folder chosen later in the
        // chooser survives recreation.
        if (savedInstanceState != null) {
            mUploadPath = savedInstanceState.getString(SAVED_PATH);
        } else {
            Bundle args = getArguments();
            if (args != null && args.containsKey("path")) {
                mUploadPath = getArguments().getString("path");
            }
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // setupActionbar must run first: it creates mTitle, which setTitle writes to.
        setupActionbar();
        setTitle(mUploadPath);

        // Inflate the layout holding a ViewPager that will allow the user
        // to switch between the media and file pages.
        View view = inflater.inflate(R.layout.upload_pager, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.upload_pager);
        mAdapter = new UploadPagerAdapter(getChildFragmentManager(), getSherlockActivity(), mUploadPath);
        // Keeps every page alive off screen, so neither page is destroyed while the other is
        // shown.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPause() {
        mViewPager.setOnPageChangeListener(null);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Removes the custom title view and its click listener before the view is destroyed.
        takedownActionbar();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SAVED_PATH, mUploadPath);
    }

    /**
     * Shows the prefix above the folder name in small text. "/" becomes "Home", and other paths
     * starting with "/" show what FileUtil.GetFileFromPath returns for them.
     */
    final void setTitle(String path) {
        String title = null;
        if (path != null && path.startsWith("/")) {
            title = path.equals("/") ? "Home" : FileUtil.GetFileFromPath(path);
        }
        mTitle.setText(Html.fromHtml(TITLE_PREFIX + "<br /><small>" + title + "</small>"));
    }

    private void setupActionbar() {
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        final View v = LayoutInflater.from(getSherlockActivity()).inflate(R.layout.upload_title_textview, null);
        mTitle = (TextView) v.findViewById(R.id.ab_title);
        mTitle.setOnClickListener(this);
        mActionBar.setCustomView(v);
    }

    private void takedownActionbar() {
        mTitle.setOnClickListener(null);
        mActionBar.setCustomView(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        // Up navigation pops the back stack instead of being left to the activity.
        if (item.getItemId() == android.R.id.home) {
            getFragmentManager().popBackStack();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    /**
     * Only the title has this fragment as its click listener. mDialog stays set until the chooser
     * is cancelled or a folder is chosen, and while it is set, keys are routed to it.
     */
    @Override
    public void onClick(View v) {
        mDialog = FolderChooserFragment.create("Upload here", true);
        mDialog.setOnFolderChoosenListener(new FolderChosenListener(this));
        mDialog.show(getFragmentManager(), null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPix) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // stop the page that is no longer shown
        switch (position) {
            case FILES_PAGE:
                ((MediaBrowserFragment) mAdapter.getInstalledFragment(MEDIA_PAGE)).stopActivity();
                break;

            case MEDIA_PAGE:
                ((FileBrowserFragment) mAdapter.getInstalledFragment(FILES_PAGE)).stopActivity();
                break;
        }
    }

    /**
     * Returns false when no chooser is open and the current page is not a key listener.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // folder chooser is open: delegate to it, otherwise to the page being shown
        if (mDialog != null) {
            consumed = ((OnKeyListener) mDialog).onKey(v, keyCode, event);
        } else {
            Fragment f = mAdapter.getInstalledFragment(mViewPager.getCurrentItem());
            if (f instanceof OnKeyListener)
                consumed = ((OnKeyListener) f).onKey(v, keyCode, event);
        }
        return consumed;
    }

    /**
     * Makes the chosen folder the place both pages upload to.
     */
    static class FolderChosenListener implements FolderChooserFragment.OnObjectChoosenListener {
        private final UploadPagerFragment mFragment;

        FolderChosenListener(UploadPagerFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onCancel() {
            // Clearing mDialog sends keys back to the pages.
            mFragment.mDialog = null;
        }

        /**
         * The new path is kept in mUploadPath, so it is saved with the instance state, and it is
         * then pushed to both pages.
         */
        @Override
        public void onObjectChoosen(String path, boolean isFolder) {
            mFragment.mDialog.dismiss();
            mFragment.mDialog = null;
            mFragment.mUploadPath = path;
            mFragment.setTitle(path);
            ((MediaBrowserFragment) mFragment.mAdapter.getInstalledFragment(MEDIA_PAGE)).setUploadPath(path);
            ((FileBrowserFragment) mFragment.mAdapter.getInstalledFragment(FILES_PAGE)).setUploadPath(path);
        }
    }
}
