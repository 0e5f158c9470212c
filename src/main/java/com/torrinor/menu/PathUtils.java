/*
 * Reports login by whether the app has active activities, and strips a leading prefix, e.g. "/a/b"
 * with "/a" gives "/b"; without a match, or with nulls, the input is returned unchanged.
 */
package com.torrinor.menu;

import com.torrinor.core.CopyApplication;

public class PathUtils {

    public static boolean isLoggedIn() {
        return CopyApplication.hasActiveActivities();
    }

    public static String stripPrefix(final String input, final String prefix){
        return input != null && prefix != null && input.startsWith(prefix) ? input.substring(prefix.length(), input.length()) : input;
    }

    /**
     * Swaps the first component of path for root, e.g. "/file/0/a.txt" with "/local" gives
     * "/local/0/a.txt".
     */
    public static String replaceRoot(final String path, final String root) {
        int end = path.indexOf('/', path.startsWith("/") ? 1 : 0);
        return end == -1 ? root : root + path.substring(end);
    }
}
