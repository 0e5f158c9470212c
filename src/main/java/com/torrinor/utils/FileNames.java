package com.torrinor.utils;

/**
 * Names taken from cloud paths.
 */
public final class FileNames {
    private FileNames() {
    }

    /**
     * The last segment of a path ("/a/b.txt" gives "b.txt"); null for null.
     */
    public static String getName(String path) {
        if (path == null) {
            return null;
        }
        String trimmed = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }
}
