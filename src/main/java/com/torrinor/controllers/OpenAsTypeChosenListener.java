package com.torrinor.controllers;

import android.content.Intent;

import com.torrinor.dialogs.OpenasDialog;

/**
 * Opens a file as the type the user chose.
 */
class OpenAsTypeChosenListener implements OpenasDialog.OnTypeChosenListener
{
    private final UIController mController;
    private final Intent mIntent;

    OpenAsTypeChosenListener(UIController controller, Intent intent)
    {
        mController = controller;
        mIntent = intent;
    }

    @Override
    public void onTypeChosen(String mime)
    {
        mIntent.setDataAndType(mIntent.getData(), mime);
        mController.mActivity.startActivity(mIntent);
    }
}
