/*
 * Applies the charging-only checkbox from SettingsFragment to the phone sync config off the main
 * thread, then reschedules photo backup; onPostExecute does nothing.
 */
package com.torrinor.browser;

import com.torrinor.copyswig.PhoneSyncConfig;
import com.torrinor.core.CopyApplication;
import android.os.AsyncTask;

class ChargingOnlySyncTask extends AsyncTask<Boolean, Void, Void> {
    final SettingsFragment settings;

    ChargingOnlySyncTask(SettingsFragment settings) {
        super();
        this.settings = settings;
    }

    @Override
    protected Void doInBackground(Boolean... params) {
        // The whole config is fetched, params[0] (the new checkbox value) is set on it, and the
        // full config is written back.
        PhoneSyncConfig cfg = CopyApplication.getApiSession().getSyncInstance().GetPhoneSyncConfig();
        cfg.setChargingOnly(params[0]);
        CopyApplication.getApiSession().getSyncInstance().SetPhoneSyncConfig(cfg);
        CopyApplication.schedulePhotoBackup();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {}
}
