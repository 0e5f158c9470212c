/*
 * Timer task run every second by CopyService while the app is backgrounded; each tick calls
 * keepAlive only when a cast controller exists and reports that it is casting.
 */
package com.torrinor.services;

import com.torrinor.core.CopyApplication;

import java.util.TimerTask;

// Keeps an active cast session alive while the app is in the background.
class CastLifeSupportTask extends TimerTask
{
    final CopyService service;

    CastLifeSupportTask(CopyService copyservice)
    {
        service = copyservice;
    }

    @Override
    public void run()
    {
        if ((CopyApplication.getCastController() != null) && (CopyApplication.getCastController().isConnected()))
            CopyApplication.getCastController().keepAlive();
    }
}
