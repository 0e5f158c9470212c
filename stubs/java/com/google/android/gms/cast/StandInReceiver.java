/*
 * Part of the stand-in for Google's cast library (play-services-cast, not served here): the one
 * stand-in receiver device. It is not a media player: it keeps the state a receiver would report
 * (running application and session, volume and mute, the loaded media, player state and position by the
 * clock).
 */
package com.google.android.gms.cast;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class StandInReceiver {
    public static final String DEVICE_ID = "stand-in-cast-device";
    public static final String DEVICE_NAME = "Stand-in Cast Device";
    /** Length the stand-in reports for any loaded audio or video stream. */
    public static final long STREAM_DURATION_MS = 3 * 60 * 1000;

    private static final StandInReceiver INSTANCE = new StandInReceiver();

    private final CastDevice device = new CastDevice(DEVICE_ID, DEVICE_NAME);
    private final List<Cast.MessageReceivedCallback> channels = new ArrayList<Cast.MessageReceivedCallback>();

    private String applicationId;
    private String sessionId;
    private int sessionCount;
    private double volume = 0.5d;
    private boolean mute;

    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long position;
    private long playingSince;

    private StandInReceiver() {
    }

    public static StandInReceiver get() {
        return INSTANCE;
    }

    public CastDevice getDevice() {
        return device;
    }

    synchronized String launch(String appId, boolean relaunch) {
        if (sessionId == null || relaunch || !appId.equals(applicationId)) {
            sessionCount++;
            applicationId = appId;
            sessionId = "stand-in-session-" + sessionCount;
            clearMedia();
        }
        return sessionId;
    }

    synchronized void stopApplication() {
        applicationId = null;
        sessionId = null;
        clearMedia();
        channels.clear();
    }

    private void clearMedia() {
        mediaInfo = null;
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        idleReason = MediaStatus.IDLE_REASON_NONE;
        position = 0;
    }

    synchronized void addChannel(String namespace, Cast.MessageReceivedCallback callback) {
        if (!channels.contains(callback)) {
            channels.add(callback);
        }
    }

    synchronized void removeChannel(String namespace) {
        channels.clear();
    }

    synchronized double getVolume() {
        return volume;
    }

    synchronized void setVolume(double level) {
        volume = Math.max(0d, Math.min(1d, level));
    }

    synchronized boolean setMute(boolean muted) {
        mute = muted;
        return mediaInfo != null;
    }

    synchronized void load(MediaInfo info, boolean autoplay, long startPosition) {
        if (info.getStreamType() == MediaInfo.STREAM_TYPE_BUFFERED && info.getStreamDuration() < 0) {
            info.setStreamDuration(STREAM_DURATION_MS);
        }
        mediaInfo = info;
        position = startPosition;
        idleReason = MediaStatus.IDLE_REASON_NONE;
        if (autoplay) {
            playerState = MediaStatus.PLAYER_STATE_PLAYING;
            playingSince = SystemClock.elapsedRealtime();
        } else {
            playerState = MediaStatus.PLAYER_STATE_PAUSED;
        }
    }

    /** False when there is no media to act on. */
    private boolean command() {
        update();
        return mediaInfo != null && playerState != MediaStatus.PLAYER_STATE_IDLE;
    }

    synchronized boolean play() {
        if (!command()) {
            return false;
        }
        if (playerState != MediaStatus.PLAYER_STATE_PLAYING) {
            playerState = MediaStatus.PLAYER_STATE_PLAYING;
            playingSince = SystemClock.elapsedRealtime();
        }
        return true;
    }

    synchronized boolean pause() {
        if (!command()) {
            return false;
        }
        playerState = MediaStatus.PLAYER_STATE_PAUSED;
        return true;
    }

    synchronized boolean stop() {
        if (!command()) {
            return false;
        }
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        idleReason = MediaStatus.IDLE_REASON_CANCELED;
        position = 0;
        return true;
    }

    synchronized boolean seek(long to, int resumeState) {
        if (!command()) {
            return false;
        }
        position = Math.max(0, to);
        if (resumeState == RemoteMediaPlayer.RESUME_STATE_PLAY) {
            playerState = MediaStatus.PLAYER_STATE_PLAYING;
        } else if (resumeState == RemoteMediaPlayer.RESUME_STATE_PAUSE) {
            playerState = MediaStatus.PLAYER_STATE_PAUSED;
        }
        playingSince = SystemClock.elapsedRealtime();
        update();
        return true;
    }

    /** Brings the position forward by the clock; a stream that has run its length finishes. */
    private void update() {
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            long now = SystemClock.elapsedRealtime();
            position += now - playingSince;
            playingSince = now;
            long duration = mediaInfo.getStreamDuration();
            if (duration > 0 && position >= duration) {
                position = duration;
                playerState = MediaStatus.PLAYER_STATE_IDLE;
                idleReason = MediaStatus.IDLE_REASON_FINISHED;
            }
        }
    }

    synchronized MediaStatus status() {
        update();
        if (mediaInfo == null) {
            return null;
        }
        return new MediaStatus(mediaInfo, playerState, idleReason, position, mute);
    }
}
