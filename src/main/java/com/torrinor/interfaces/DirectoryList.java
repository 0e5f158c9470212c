package com.torrinor.interfaces;

import android.view.View;

/**
 * A list of one directory's entries with a floating header that leads up to the parent directory.
 */
public interface DirectoryList {
    void enableFloatingHeader(boolean enable);

    void setFloatingHeader(View headerView);

    void setUpDirTextForPath(String parentPath);

    boolean isPathHome(String path);

    String getHomeDirName();
}
