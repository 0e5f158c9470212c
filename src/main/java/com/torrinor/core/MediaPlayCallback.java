/*
 * Maps the outcome of a play request to the fallback listener. Success reports the cloud object as
 * requested for play, an interrupted status reports an interruption, and every other status
 * reports an error.
 */
package com.torrinor.core;

import com.torrinor.copyswig.CloudObj;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

class MediaPlayCallback implements ResultCallback {
    final CastController owner;
    final CloudObj cloudObj;

    MediaPlayCallback(CastController owner, CloudObj cloudObj) {
        this.owner = owner;
        this.cloudObj = cloudObj;
    }

    @Override
    public void onResult(Result result){
        handleResult((RemoteMediaPlayer.MediaChannelResult) result);
    }

    public void handleResult(final RemoteMediaPlayer.MediaChannelResult result) {
        // The checks run in order, success then interruption then everything else. When the
        // fallback listener is null, the result is ignored whatever it is.
        if (result.getStatus().isSuccess()) {
            if (owner.fallbackListener != null) {
                owner.fallbackListener.onPlayRequested(cloudObj);
            }
        } else if (result.getStatus().isInterrupted()) {
            if (owner.fallbackListener != null) {
                owner.fallbackListener.onInterrupted();
            }
        } else {
            if (owner.fallbackListener != null) {
                owner.fallbackListener.onError();
            }
        }
    }

}
