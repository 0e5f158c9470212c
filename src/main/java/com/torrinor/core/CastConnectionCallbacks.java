/*
 * Reacts to the cast API client connecting or being suspended. The controller's deviceSelected
 * flag is set on suspension and cleared on the next connect, and it decides whether that connect
 * rejoins the existing session or launches the receiver app anew.
 */
package com.torrinor.core;

import android.os.Bundle;

import com.cyroza.common.util.LogUtils;
import com.torrinor.menu.NetworkUtil;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.GoogleApiClient;

class CastConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final CastController owner;

    CastConnectionCallbacks(CastController owner) {
        this.owner = owner;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Without an API client the connect is ignored completely.
        if (owner.apiClient != null) {
            try {
                if (owner.deviceSelected) {
                    owner.deviceSelected = false;
                    // The API reports here that the receiver app stopped during the suspension, so
                    // there is no session to rejoin and the default route is selected instead.
                    if (bundle != null &&
                            bundle.getBoolean(Cast.EXTRA_APP_NO_LONGER_RUNNING)) {
                        owner.selectDefaultRoute();
                    } else {
                        owner.setupMediaPlayer();
                        // The session to wait for is the one saved earlier, so a reconnect resumes
                        // the previous session id.
                        owner.requestStatus(NetworkUtil.getChromecastSession());
                    }
                } else {
                    Cast.CastApi.launchApplication(owner.apiClient, owner.appCategory, false)
                            .setResultCallback(new LaunchResultCallback(this));
                }
            } catch (Exception ec) {
                // Any failure while launching or setting up is logged and reported to the fallback
                // listener as an error, and it is not rethrown.
                LogUtils.warn("onConnected: " + ec.getMessage());
                if (owner.fallbackListener != null) {
                    owner.fallbackListener.onError();
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        LogUtils.debug("onConnectionSuspended");
        owner.deviceSelected = true;
    }
}
