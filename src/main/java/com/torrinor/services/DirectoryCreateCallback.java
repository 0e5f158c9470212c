/*
 * Completion callback for a remote folder creation started by PhotoBackupService. Success and
 * failure both log the path, clear directoryCreating so a new creation may start, and schedule
 * another upload check, which then either finds the folder or requests the creation again.
 */
package com.torrinor.services;

import com.cyroza.common.util.LogUtils;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyException;

class DirectoryCreateCallback extends CallbackBase
{
    final PhotoBackupService service;
    final String path;

    DirectoryCreateCallback(PhotoBackupService photobackupservice, String s)
    {
        service = photobackupservice;
        path = s;
    }

    @Override
    public void onError(CopyException copyerror)
    {
        LogUtils.warn((new StringBuilder()).append("Directory Create Failed: ").append(path).toString());
        LogUtils.error(copyerror.getMessage());
        service.directoryCreating = false;
        service.scheduleCheck();
    }

    public void onResult(Void void1)
    {
        LogUtils.warn((new StringBuilder()).append("Directory Created: ").append(path).toString());
        service.directoryCreating = false;
        service.scheduleCheck();
    }

    /**
     * The generic entry casts to Void; the result value itself is never used.
     */
    @Override
    public void onResult(Object obj)
    {
        onResult((Void)obj);
    }
}
