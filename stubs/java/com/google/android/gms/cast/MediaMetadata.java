/*
 * Stand-in for com.google.android.gms.cast.MediaMetadata (Google Play services cast library, not
 * served here). A media type, string values by key and a list of images.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaMetadata {
    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final int MEDIA_TYPE_MUSIC_TRACK = 3;
    public static final int MEDIA_TYPE_PHOTO = 4;

    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";

    private final int mediaType;
    private final Map<String, String> values = new HashMap<String, String>();
    private final List<WebImage> images = new ArrayList<WebImage>();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }

    public void addImage(WebImage image) {
        images.add(image);
    }
}
