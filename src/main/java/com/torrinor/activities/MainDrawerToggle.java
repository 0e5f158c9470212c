/*
 * Drawer toggle for the main activity's toolbar; the open and close codes go straight to
 * ActionBarDrawerToggle. Opening the drawer also refreshes the static list adapter held by
 * MainActivity, when one exists, while closing only runs the default behaviour.
 */
package com.torrinor.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Toggler for showing drawer
 */
class MainDrawerToggle extends ActionBarDrawerToggle {
    final MainActivity activity;

    MainDrawerToggle(MainActivity mainActivity, Activity hostActivity,
        DrawerLayout drawerLayout, Toolbar toolbar,
        int drawerOpenCode, int drawerCloseCode) {
        super(hostActivity, drawerLayout, toolbar,
            drawerOpenCode, drawerCloseCode);
        activity = mainActivity;
    }

    /**
     * Called when a drawer has settled in a completely closed state.
     */
    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }

    /**
     * Called when a drawer has settled in a completely open state.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // The adapter is a static field that can be null, in which case nothing is refreshed.
        if (MainActivity.listAdapter != null) MainActivity.listAdapter.refresh();
    }
}
