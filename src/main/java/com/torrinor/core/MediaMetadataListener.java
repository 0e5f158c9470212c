/*
 * Forwards new media info to the optional fallback listener and also passes the player's current
 * status to the notification helper, each only when present.
 */
package com.torrinor.core;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;

/**
 Listens to metadata updates from the Chromecast
 */
class MediaMetadataListener implements RemoteMediaPlayer.OnMetadataUpdatedListener {

    final CastController owner;


    MediaMetadataListener( CastController owner ) {
        this.owner = owner;
    }

    @Override
    public void onMetadataUpdated() {
        MediaInfo mediaInfo = owner.mediaPlayer.getMediaInfo();
        if( mediaInfo != null && owner.fallbackListener != null ) {
            owner.fallbackListener.onMediaInfoChanged( mediaInfo );
        }
        // The status is forwarded even when the media info is null or no fallback listener is set.
        MediaStatus mediaStatus = owner.mediaPlayer.getMediaStatus();
        if( mediaStatus != null ) {
            CopyApplication.getNotificationHelper().updateCastNotification( mediaStatus );
        }
    }
}
