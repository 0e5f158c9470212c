/*
 * Holds one volume's path, read-only flag, removability and number, and builds its display label.
 * Paths under /mnt/media_rw are rewritten to /storage, so /mnt/media_rw/ext becomes /storage/ext.
 */
package com.torrinor.menu;

import com.torrinor.R;
import com.torrinor.core.CopyApplication;

public class StorageVolume {

    public final String path;
    public final boolean readOnly;
    public final boolean removable;
    public final int volumeNumber;

    StorageVolume(String path, boolean readOnly, boolean removable, int volumeNumber) {
        this.path = path.startsWith("/mnt/media_rw") ? path.replace("/mnt/media_rw", "/storage")
                : path;
        this.readOnly = readOnly;
        this.removable = removable;
        this.volumeNumber = volumeNumber;
    }

    /**
     * Numbers above 1 are appended directly after the SD card text, and read-only adds a space and
     * the read-only string.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();

        if (!this.removable) sb.append(CopyApplication.getAppContext().getString(R.string.internal_storage));
        else if (this.volumeNumber > 1) sb.append(CopyApplication.getAppContext().getString(R.string.sd_card) + this.volumeNumber);
        else sb.append(CopyApplication.getAppContext().getString(R.string.sd_card));

        if (this.readOnly) sb.append(" " + CopyApplication.getAppContext().getString(R.string.read_only));

        return sb.toString();
    }
}
