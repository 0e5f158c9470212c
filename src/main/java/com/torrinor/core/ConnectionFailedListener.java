/*
 * When the cast API client cannot connect, reports an error to the fallback listener if one is set
 * and then returns routing to the default route.
 */
package com.torrinor.core;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final CastController owner;

    ConnectionFailedListener(CastController owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (owner.fallbackListener != null) {
            owner.fallbackListener.onError();
        }

        owner.selectDefaultRoute();
    }
}
