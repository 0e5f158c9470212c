/*
 * Stand-in for com.google.android.gms.cast.RemoteMediaPlayer (Google Play services cast library,
 * not served here). Sends load/play/pause/stop/seek/mute/status requests to the one stand-in
 * receiver (StandInReceiver), keeps the status the receiver reports back and
 * tells its status and metadata listeners on the main looper, before the request's own result.
 */
package com.google.android.gms.cast;

import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class RemoteMediaPlayer implements Cast.MessageReceivedCallback {
    public static final int STATUS_SUCCEEDED = 0;
    public static final int STATUS_FAILED = 2100;
    public static final int RESUME_STATE_PLAY = 1;
    public static final int RESUME_STATE_PAUSE = 2;

    private static final String NAMESPACE = "urn:x-cast:com.google.cast.media";

    private MediaStatus mediaStatus;
    private long statusTime;
    private OnStatusUpdatedListener statusListener;
    private OnMetadataUpdatedListener metadataListener;

    public interface OnStatusUpdatedListener {
        void onStatusUpdated();
    }

    public interface OnMetadataUpdatedListener {
        void onMetadataUpdated();
    }

    public interface MediaChannelResult extends Result {
    }

    public RemoteMediaPlayer() {
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public void setOnStatusUpdatedListener(OnStatusUpdatedListener listener) {
        statusListener = listener;
    }

    public void setOnMetadataUpdatedListener(OnMetadataUpdatedListener listener) {
        metadataListener = listener;
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public MediaInfo getMediaInfo() {
        return mediaStatus == null ? null : mediaStatus.getMediaInfo();
    }

    public long getStreamDuration() {
        MediaInfo info = getMediaInfo();
        return info == null ? 0 : info.getStreamDuration();
    }

    /** The last reported position, moved on by the time since the report while playing. */
    public long getApproximateStreamPosition() {
        if (mediaStatus == null) {
            return 0;
        }
        long position = mediaStatus.getStreamPosition();
        if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
            position += SystemClock.elapsedRealtime() - statusTime;
            long duration = getStreamDuration();
            if (duration > 0 && position > duration) {
                position = duration;
            }
        }
        return position;
    }

    public PendingResult<MediaChannelResult> load(GoogleApiClient client, MediaInfo mediaInfo, boolean autoplay) {
        return load(client, mediaInfo, autoplay, 0);
    }

    public PendingResult<MediaChannelResult> load(GoogleApiClient client, MediaInfo mediaInfo, boolean autoplay,
            long playPosition) {
        Cast.checkConnected(client);
        StandInReceiver.get().load(mediaInfo, autoplay, playPosition);
        return answer(true);
    }

    public PendingResult<MediaChannelResult> play(GoogleApiClient client) {
        Cast.checkConnected(client);
        return answer(StandInReceiver.get().play());
    }

    public PendingResult<MediaChannelResult> pause(GoogleApiClient client) {
        Cast.checkConnected(client);
        return answer(StandInReceiver.get().pause());
    }

    public PendingResult<MediaChannelResult> stop(GoogleApiClient client) {
        Cast.checkConnected(client);
        return answer(StandInReceiver.get().stop());
    }

    public PendingResult<MediaChannelResult> seek(GoogleApiClient client, long position, int resumeState) {
        Cast.checkConnected(client);
        return answer(StandInReceiver.get().seek(position, resumeState));
    }

    public PendingResult<MediaChannelResult> setStreamMute(GoogleApiClient client, boolean muteState) {
        Cast.checkConnected(client);
        return answer(StandInReceiver.get().setMute(muteState));
    }

    public PendingResult<MediaChannelResult> requestStatus(GoogleApiClient client) {
        Cast.checkConnected(client);
        return answer(true);
    }

    /** Any message on the media channel is a status report. */
    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        onStatus(StandInReceiver.get().status());
    }

    private PendingResult<MediaChannelResult> answer(boolean succeeded) {
        final Status status = new Status(succeeded ? STATUS_SUCCEEDED : STATUS_FAILED);
        final MediaStatus reported = StandInReceiver.get().status();
        MediaChannelResult result = new MediaChannelResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        };
        return new StandInPendingResult<MediaChannelResult>(result, new Runnable() {
            @Override
            public void run() {
                onStatus(reported);
            }
        });
    }

    private void onStatus(MediaStatus status) {
        MediaInfo oldInfo = getMediaInfo();
        mediaStatus = status;
        statusTime = SystemClock.elapsedRealtime();
        if (status != null && status.getMediaInfo() != oldInfo && metadataListener != null) {
            metadataListener.onMetadataUpdated();
        }
        if (statusListener != null) {
            statusListener.onStatusUpdated();
        }
    }
}
