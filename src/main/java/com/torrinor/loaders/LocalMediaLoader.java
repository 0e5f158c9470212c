package com.torrinor.loaders;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

/**
 * Loads the device's photos, newest first.
 */
public class LocalMediaLoader extends CursorLoader {

    public LocalMediaLoader(Context context) {
        super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA },
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }
}
