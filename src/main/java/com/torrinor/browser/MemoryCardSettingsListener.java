/*
 * Click handler for the no-storage view that opens the system memory card settings screen.
 */
package com.torrinor.browser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;

class MemoryCardSettingsListener implements View.OnClickListener {
    final MediaBrowserFragment fragment;

    MemoryCardSettingsListener(MediaBrowserFragment mediaBrowserFragment) {
        this.fragment = mediaBrowserFragment;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent settingsIntent = new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS);

            fragment.startActivity(settingsIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

            ToastUtils.showToastResource(R.string.couldnt_launch_external);
        }
    }
}
