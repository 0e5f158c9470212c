/*
 * Handles the result of launching the receiver app, reaching the controller through the connection
 * callbacks that created it.
 */
package com.torrinor.core;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

class LaunchResultCallback implements ResultCallback {
    final CastConnectionCallbacks owner;

    LaunchResultCallback(CastConnectionCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Result result){
        handleResult((Cast.ApplicationConnectionResult) result);
    }

    public void handleResult(final Cast.ApplicationConnectionResult result) {
        if (result.getStatus().isSuccess()) {
            owner.owner.setupMediaPlayer();
            // The media player is set up before waiting on the session id that the launch
            // returned.
            owner.owner.requestStatus(result.getSessionId());
        } else {
            // A failed launch falls back to the default route without notifying any listener.
            owner.owner.selectDefaultRoute();
        }
    }
}
