/*
 * Stand-in for com.google.android.gms.cast.MediaInfo (Google Play services cast library, not
 * served here). What a receiver is asked to load: content id (URL), content type, stream type,
 * metadata and the duration the receiver reports once it has loaded the media.
 */
package com.google.android.gms.cast;

public final class MediaInfo {
    public static final int STREAM_TYPE_INVALID = -1;
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;

    private final String contentId;
    private String contentType;
    private int streamType = STREAM_TYPE_INVALID;
    private MediaMetadata metadata;
    private long streamDuration = -1;

    MediaInfo(String contentId) {
        if (contentId == null) {
            throw new IllegalArgumentException("content ID cannot be null");
        }
        this.contentId = contentId;
    }

    public int getStreamType() {
        return streamType;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public long getStreamDuration() {
        return streamDuration;
    }

    void setStreamDuration(long duration) {
        streamDuration = duration;
    }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) {
            info = new MediaInfo(contentId);
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setStreamType(int streamType) {
            info.streamType = streamType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public MediaInfo build() {
            if (info.contentType == null) {
                throw new IllegalArgumentException("content type cannot be null or empty");
            }
            if (info.streamType == STREAM_TYPE_INVALID) {
                throw new IllegalArgumentException("a valid stream type must be specified");
            }
            return info;
        }
    }
}
