/*
 * Pushes two static CopyApplication mode flags into the core of the current API session when it
 * runs.
 */
package com.torrinor.core;

final class SyncStateRunnable implements Runnable {
    @Override
    public void run() {
        CopyApplication.getApiSession().getSyncInstance().
                SetWifiConnected(CopyApplication.backgroundMode);
        CopyApplication.getApiSession().getSyncInstance().
                SetCharging(CopyApplication.offlineMode);
    }
}
