/*
 * Handles status updates from the CastController's RemoteMediaPlayer. It forwards the status to
 * the optional fallback listener and the notification helper, advances to the next queued item when
 * playback finishes, and clears the current item when playback stops.
 */
package com.torrinor.core;

import com.cyroza.common.util.LogUtils;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;

/**
 Listens to status updates from the Chromecast
 */
class MediaStatusListener implements RemoteMediaPlayer.OnStatusUpdatedListener {

    final CastController owner;

    MediaStatusListener( CastController owner ) {
        this.owner = owner;
    }

    @Override
    public void onStatusUpdated() {
        MediaStatus mediaStatus = owner.mediaPlayer.getMediaStatus();
        // Without a status, nothing is forwarded or changed.
        if( mediaStatus != null ) {
            if( owner.fallbackListener != null ) {
                owner.fallbackListener.onMediaStatusChanged( mediaStatus );
            }
            int status = mediaStatus.getIdleReason();
            // Only the finished idle reason advances the queue; cancel and error do not. With no
            // next item, nothing new is cast.
            if( status == MediaStatus.IDLE_REASON_FINISHED ) {
                // Automatic next song
                if( owner.hasNext() ) {
                    owner.next();
                    LogUtils.info( "casting new item from queue: " );
                }
            }
            // The notification helper receives every non-null status, whatever its idle reason.
            CopyApplication.getNotificationHelper().updateCastNotification( mediaStatus );
            // Clear the current item once playback has stopped
            if( ( status == MediaStatus.IDLE_REASON_CANCELED ) ||
                    ( status == MediaStatus.IDLE_REASON_ERROR ) ||
                    ( status == MediaStatus.IDLE_REASON_FINISHED ) ) {
                owner.currentItem = null;
            }
        }
    }
}
