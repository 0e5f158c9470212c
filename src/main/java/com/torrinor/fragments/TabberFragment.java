package com.torrinor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrinor.R;
import com.torrinor.views.ObjectTabLayout;
import com.torrinor.views.ObjectTabLayout.TabListener;

/**
 *
 * A tabbed fragment container class.  This fragment contains a tab
 * layout, as well as a container for a content fragment.  The contents
 * of the container are switched depending on which tab is selected.
 *
 */
public class TabberFragment extends Fragment implements View.OnKeyListener, TabListener {
    Fragment contentFragment;
    ObjectTabLayout tabLayout;
    private int mFolderID;
    private String mObjectName;
    private String mObjectTag;
    private int mObjectType;
    private int mSelectedTab;

    public static final int TYPE_ABOUT = 0;
    public static final int TYPE_SEARCH = 100;

    private static final TabResolver mTabResolver = new DefaultTabResolver();

    /**
     * Creates a new instance of a TabberFragment.
     * @param objectTag The object tag to display
     * @param prettyName The display name of the object
     * @param objectType The type of the object
     * @param animateFirst True if the animation should be used when creating the TabberFragment
     */
    public static TabberFragment create(String objectTag, String prettyName, int objectType, boolean animateFirst) {
        TabberFragment t = new TabberFragment();
        Bundle b = new Bundle();
        t.setArguments(b);
        b.putString("object_tag", objectTag);
        b.putString("pretty_name", prettyName);
        b.putInt("object_type", objectType);
        b.putBoolean("animate_first", animateFirst);
        return t;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        mObjectTag = b.getString("object_tag");
        mObjectType = b.getInt("object_type");
        mObjectName = b.getString("pretty_name");
        if (savedInstanceState != null)
            mSelectedTab = savedInstanceState.getInt("selectedtab");

        // If the selected tab is "0", then the tab hasn't been resolved yet
        if(mSelectedTab == 0)
            mSelectedTab = mTabResolver.resolveInitialTab(mObjectTag, mObjectType);

        // check to see if we're recreating a fragment or creating a new fragment
        if(getFragmentManager().findFragmentByTag("TabbedFragment:" + mObjectTag) == null) {
            // creating a new fragment
            setNewContent(mSelectedTab, b.getBoolean("animate_first"));
            if (contentFragment != null)
                mFolderID = contentFragment.getId();
            else
                mFolderID = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabLayout = (ObjectTabLayout) inflater.inflate(R.layout.fragment_tabbed_object, container, false);
        if(tabLayout == null)
            throw new IllegalStateException("The layout must contain an ObjectTabLayout with an id of \"tablayout\"");

        // populate Tabs into the tabLayout
        mTabResolver.populateTabs(tabLayout, mObjectTag, mObjectType);

        // if no tabs were populated then return null for display
        if(tabLayout.getChildCount() == 0)
            return null;
        tabLayout.setSelectedTab(mSelectedTab, false);
        return tabLayout;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedtab", mSelectedTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        // pick up the content fragment if one is already attached
        Fragment cf = getFragmentManager().findFragmentByTag("TabbedFragment:" + mObjectTag);
        if(cf != null)
            contentFragment = cf;

        tabLayout.setTabListener(this);

        getActivity().setTitle(mObjectName);
    }

    @Override
    public void onPause() {
        tabLayout.setTabListener(null);
        contentFragment = null;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        tabLayout = null;
        super.onDestroyView();
    }

    public String getObjectTag() {
        return mObjectTag;
    }

    private void setNewContent(int index, boolean animateFirst) {
        Fragment cf = mTabResolver.createTabContent(mObjectTag, index, mObjectType);
        contentFragment = cf;
        FragmentTransaction fmtrans = getFragmentManager().beginTransaction();
        if(animateFirst)
            fmtrans.setCustomAnimations(R.anim.slide_up, 0, R.anim.hold, 0);
        if(cf != null) {
            fmtrans.replace(R.id.tabbed_object_content, cf, "TabbedFragment:" + mObjectTag);
            fmtrans.commit();
        }
    }


    public static TabberFragment newPage(FragmentManager activity, String objectTag,
                                              String prettyName, int objectType, boolean backButton, boolean animateFirst) {
        FragmentTransaction ft = activity.beginTransaction();
        // if we want to be able to go 'back', we keep the previous tab in the backstack.
        if(backButton)
            ft.addToBackStack(objectTag);
        TabberFragment tabFragment = create(objectTag, prettyName, objectType, animateFirst);
        if(animateFirst)
            ft.setCustomAnimations(R.anim.slide_up, 0);

        // if there's an old content fragment still in play, we should remove it
        Fragment oldTab = activity.findFragmentById(R.id.tabbed_object_content);
        if(oldTab != null)
            ft.remove(oldTab);

        ft.replace(R.id.main_holder, tabFragment).commit();
        return tabFragment;
    }

    // When the user selects an object tab, set the current
    // tab fragment according to the selected tab.
    @Override
    public void onNewTabSelected(int tabIndex) {
        // Set the selected tab so we can preserve it at onSaveInstanceState
        mSelectedTab = tabIndex;
        setNewContent(tabIndex, false);
    }

    public void backOut(boolean animate) {
        // remove the content fragment and this fragment
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if(animate)
            ft.setCustomAnimations(R.anim.hold, R.anim.slide_down);
        if(contentFragment != null)
            ft.remove(contentFragment);
        ft.remove(this);
        ft.commit();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // dispatch key events to the tab fragment
        if(contentFragment instanceof View.OnKeyListener)
            return ((View.OnKeyListener)contentFragment).onKey(v, keyCode, event);
        return false;
    }

    /**
     * Decides which tabs an object shows, which one opens first and what each one holds.
     */
    interface TabResolver {
        int resolveInitialTab(String objectTag, int objectType);

        void populateTabs(ObjectTabLayout tabLayout, String objectTag, int objectType);

        Fragment createTabContent(String objectTag, int tabIndex, int objectType);
    }

    /**
     * The about page's tabs: the terms of service and the privacy policy.
     */
    static class DefaultTabResolver implements TabResolver {
        private static final int TAB_TERMS = 1;
        private static final int TAB_PRIVACY = 2;

        @Override
        public int resolveInitialTab(String objectTag, int objectType) {
            return TAB_TERMS;
        }

        @Override
        public void populateTabs(ObjectTabLayout tabLayout, String objectTag, int objectType) {
            if (objectType == TYPE_ABOUT) {
                tabLayout.createTab(TAB_TERMS, 0, "Terms of Service");
                tabLayout.createTab(TAB_PRIVACY, 0, "Privacy Policy");
            }
        }

        @Override
        public Fragment createTabContent(String objectTag, int tabIndex, int objectType) {
            if (objectType != TYPE_ABOUT)
                return null;
            return tabIndex == TAB_PRIVACY ? new PrivacyPolicyFragment() : new TermsOfServiceFragment();
        }
    }
}
