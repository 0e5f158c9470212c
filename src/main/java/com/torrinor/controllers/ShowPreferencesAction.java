package com.torrinor.controllers;

import android.content.Intent;

import com.torrinor.activities.PreferencesActivity;

/**
 * Opens the settings once the drawer has closed; their result may sign out.
 */
class ShowPreferencesAction implements Runnable
{
    private final UIController mController;

    ShowPreferencesAction(UIController controller)
    {
        mController = controller;
    }

    @Override
    public void run()
    {
        Intent intent = new Intent(mController.mActivity, PreferencesActivity.class);
        mController.mActivity.startActivityForResult(intent, UIController.REQUEST_CODE_PREFERENCES);
    }
}
