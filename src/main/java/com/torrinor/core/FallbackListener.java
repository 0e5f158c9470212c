/*
 * Receives playback events for cast media: changes of media info and status, the start and request
 * of play for a cloud object, interruptions and errors.
 */
package com.torrinor.core;

import com.torrinor.copyswig.CloudObj;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;

public interface FallbackListener {
    void onMediaInfoChanged(MediaInfo mediaInfo);
    void onMediaStatusChanged(MediaStatus mediaStatus);
    void onPlayStarted(CloudObj cloudObj);
    void onPlayRequested(CloudObj cloudObj);
    void onInterrupted();
    void onError();
}
