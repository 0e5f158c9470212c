/*
 * Lists mounted storage volumes. The primary external storage comes first, when mounted read-write
 * or read-only, followed by removable volumes found by parsing /proc/mounts. A shared set of paths
 * keeps any mount point from appearing twice, and a running counter numbers removable volumes in
 * the order found. If /proc/mounts can't be read, the stack trace is printed and the volumes
 * gathered so far are returned.
 */
package com.torrinor.menu;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class StorageVolumeScanner {

    public static List getMountedVolumes() {
        List<StorageVolume> list = new ArrayList<StorageVolume>();

        String emulatedPath = Environment.getExternalStorageDirectory().getPath();
        boolean emulatedRemovable = Environment.isExternalStorageRemovable();

        String state = Environment.getExternalStorageState();
        final boolean mounted = state.equals(Environment.MEDIA_MOUNTED)
                || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        final boolean readOnly = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED_READ_ONLY);

        int extVolNo = 1;
        Set<String> paths = new HashSet<String>();

        // The primary volume takes number 1 only if it is removable, in which case the first
        // volume from /proc/mounts becomes 2; a non-removable primary gets -1.
        if (mounted) {
            paths.add(emulatedPath);
            list.add(0, new StorageVolume(
                    emulatedPath,
                    readOnly,
                    emulatedRemovable,
                    emulatedRemovable ? extVolNo++ : -1
            ));
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;

            while (true) {
                line = reader.readLine();
                if (line == null) break;

                // Each line holds space-separated fields: device, mount point, filesystem type and
                // options. For "/dev/block/vold/x /mnt/ext vfat ro,relatime 0 0" the path is
                // /mnt/ext, and the options contain "ro", so the volume is read-only.
                if (line.contains("vfat") || line.contains("/mnt")) {
                    StringTokenizer st = new StringTokenizer(line, " ");
                    st.nextToken();
                    String mountPath = st.nextToken();
                    if (paths.contains(mountPath)) continue;

                    st.nextToken();
                    String[] flags = st.nextToken().split(",");
                    boolean flagReadOnly = Arrays.asList(flags).contains("ro");

                    // Only vold block devices count; secure, asec, obb, device-mapper and tmpfs
                    // mounts are skipped, and the rest are recorded as removable.
                    if (line.contains("/dev/block/vold")) {
                        if (!line.contains("/mnt/secure")
                                && !line.contains("/mnt/asec")
                                && !line.contains("/mnt/obb")
                                && !line.contains("/dev/mapper")
                                && !line.contains("tmpfs")) {
                            paths.add(mountPath);
                            list.add(new StorageVolume(mountPath, flagReadOnly, true, extVolNo++));
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return list;
    }
}
