package com.torrinor.controllers;

import com.torrinor.fragments.ManageSharesFragment;

/**
 * Shows the shares, or the pending invites first in create mode, once the drawer has closed.
 */
class ShowManageSharesAction implements Runnable
{
    private final UIController mController;
    private final boolean mCreateMode;

    ShowManageSharesAction(UIController controller, boolean createMode)
    {
        mController = controller;
        mCreateMode = createMode;
    }

    @Override
    public void run()
    {
        mController.showFragment(ManageSharesFragment.create(mCreateMode), false, false);
    }
}
