package com.torrinor.controllers;

import com.torrinor.fragments.BrowserFragment2;

/**
 * Shows the browser at a path once the drawer has closed.
 */
class ShowBrowserAction implements Runnable
{
    private final UIController mController;
    private final String mPath;

    ShowBrowserAction(UIController controller, String path)
    {
        mController = controller;
        mPath = path;
    }

    @Override
    public void run()
    {
        mController.showFragment(BrowserFragment2.create(mPath), false, false);
    }
}
