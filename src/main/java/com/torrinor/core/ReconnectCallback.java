/*
 * Handles the answer to a media-channel request made while waiting for a cast session. On success
 * it marks the controller's session as started, reports a resumed session when the stored session
 * id matches this one, tells the listener that routes changed, and saves the id for the next
 * check.
 */
package com.torrinor.core;

import com.cyroza.common.util.LogUtils;
import com.torrinor.menu.NetworkUtil;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

class ReconnectCallback implements ResultCallback {
    final CastController owner;
    final String sessionId;

    ReconnectCallback(CastController owner, String sessionId) {
        this.owner = owner;
        this.sessionId = sessionId;
    }

    @Override
    public void onResult(Result result){
        handleResult((RemoteMediaPlayer.MediaChannelResult) result);
    }

    public void handleResult(final RemoteMediaPlayer.MediaChannelResult result) {
        // A failed status leaves sessionStarted and the stored id untouched and notifies no one.
        if (result.getStatus().isSuccess()) {
            owner.sessionStarted = true;

            // A non-null media status means the player already holds media, and only then is a
            // resumed session considered.
            if (owner.mediaPlayer.getMediaStatus() != null) {
                LogUtils.warn("POSSIBLE RECONNECT");
                if (NetworkUtil.getChromecastSession().equals(sessionId)) {
                    LogUtils.warn(sessionId);
                    if (owner.listener != null) {
                        owner.listener.onSessionResumed();
                    }
                }
            }

            if (owner.listener != null) {
                owner.listener.onRoutesChanged();
            }

            // The id is saved only after the comparison above, so that check sees the id from
            // before this result and not one that always matches itself.
            NetworkUtil.setChromecastSession(sessionId);
        }
    }

}
