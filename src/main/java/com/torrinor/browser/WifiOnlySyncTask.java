package com.torrinor.browser;

import com.torrinor.copyswig.PhoneSyncConfig;
import com.torrinor.core.CopyApplication;
import com.torrinor.pdf.AsyncTask;

class WifiOnlySyncTask extends AsyncTask<Boolean, Void, Void> {
    final SettingsFragment settings;

    WifiOnlySyncTask(SettingsFragment settings) {
        super();
        this.settings = settings;
    }

    @Override
    protected Void doInBackground(Boolean... params) {
        PhoneSyncConfig cfg = CopyApplication.getSyncManager().getClient().GetPhoneSyncConfig();
        cfg.setWifiOnly(params[0]);
        CopyApplication.getSyncManager().getClient().SetPhoneSyncConfig(cfg);
        CopyApplication.refreshPhotoBackup();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {}
}
