/*
 * Runs one upload check on the upload worker thread, holding checkRunning true meanwhile so
 * scheduleCheck only flags new requests, then runs one extra check if any were flagged.
 */
package com.torrinor.services;

import com.cyroza.common.util.LogUtils;

class SweepCheckTask
    implements Runnable
{
    final PhotoBackupService service;

    SweepCheckTask(PhotoBackupService photobackupservice)
    {
        service = photobackupservice;
    }

    public void run()
    {
        service.checkRunning = true;
        service.runUploadCheck();
        service.checkRunning = false;
        if (service.recheckPending)
        {
            LogUtils.warn("Running Check Task Again");
            // Cleared first, so several requests during one check yield a single extra run.
            service.recheckPending = false;
            service.scheduleCheck();
        }
    }
}
