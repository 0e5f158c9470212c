package com.torrinor.util;

import android.os.Environment;

import com.torrinor.menu.StorageVolume;
import com.torrinor.menu.StorageVolumeScanner;

import java.util.List;

/**
 * Where the device keeps files: the internal storage and, when one is mounted, a removable card.
 * With both, the local browser starts at a root above them.
 */
public class StorageLocationHandler {
    private static final String ROOT_DIR = "/";
    private static StorageLocationHandler sInstance;

    public static synchronized StorageLocationHandler getInstance() {
        if (sInstance == null) {
            sInstance = new StorageLocationHandler();
        }
        return sInstance;
    }

    public String getInternalStorageLocation() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The first mounted removable volume, or null.
     */
    public String getExternalStorageLocation() {
        List volumes = StorageVolumeScanner.getMountedVolumes();
        for (Object volume : volumes) {
            if (((StorageVolume) volume).removable) {
                return ((StorageVolume) volume).path;
            }
        }
        return null;
    }

    public boolean hasMultipleStorageLocations() {
        return getExternalStorageLocation() != null;
    }

    public String getRootDir() {
        return ROOT_DIR;
    }
}
