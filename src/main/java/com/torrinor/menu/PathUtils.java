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
}
