/*
 * Maps the outcome of a media load request to the fallback listener. Success reports the cloud
 * object as requested for play, an interrupted status reports an interruption, and any other
 * status reports an error.
 */
package com.torrinor.core;

import com.torrinor.copyswig.CloudObj;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

class MediaLoadCallback implements ResultCallback {
    final CastController owner;
    final CloudObj cloudObj;

    MediaLoadCallback(CastController owner, CloudObj cloudObj) {
        this.owner = owner;
        this.cloudObj = cloudObj;
    }

    @Override
    public void onResult(Result result){
        handleResult((RemoteMediaPlayer.MediaChannelResult) result);
    }

    public void handleResult(final RemoteMediaPlayer.MediaChannelResult result) {
        // Success is tested before interruption, so only a status that is neither one reaches the
        // error branch. With no fallback listener set, every outcome is dropped.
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
