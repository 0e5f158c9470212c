package com.torrinor.controllers;

/**
 * Shows the transfer queue once the drawer has closed.
 */
class ShowTransfersAction implements Runnable
{
    private final UIController mController;

    ShowTransfersAction(UIController controller)
    {
        mController = controller;
    }

    @Override
    public void run()
    {
        mController.showTransfersImmediate();
    }
}
