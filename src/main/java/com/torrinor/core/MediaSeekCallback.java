/*
 * Maps the outcome of a seek request to the fallback listener. A successful seek is reported as a
 * play request for the cloud object, an interrupted one as an interruption, and any other status
 * as an error.
 */
package com.torrinor.core;

import com.torrinor.copyswig.CloudObj;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

class MediaSeekCallback implements ResultCallback {
    final CastController owner;
    final CloudObj cloudObj;

    MediaSeekCallback(CastController owner, CloudObj cloudObj) {
        this.owner = owner;
        this.cloudObj = cloudObj;
    }

    @Override
    public void onResult(Result result){
        handleResult((RemoteMediaPlayer.MediaChannelResult) result);
    }

    public void handleResult(final RemoteMediaPlayer.MediaChannelResult result) {
        // Only a status that is neither a success nor an interruption falls through to onError. No
        // listener means no notification for any case.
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
