/*
 * A concrete file list that keys checked rows by each FileListItemView's path, treats the external
 * storage root as home, and cancels pending header animations when the browsed path changes.
 */
package com.torrinor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torrinor.fragments.FileBrowserFragment;
import com.torrinor.util.FileUtil;

public class FileListView extends CopyListView implements FileBrowserFragment.OnPathChangeListener {

    public FileListView(Context context) {
        super(context);
    }

    public FileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FileListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public String keyForView(View view) {
        // Rows of any other view type, such as the dummy header, get a null key.
        return view instanceof FileListItemView ? ((FileListItemView) view).getPath() : null;
    }

    @Override
    protected void loadVisibleThumbnails() {
        for (int i = 0, l = getChildCount(); i < l; i++) {
            View item = getChildAt(i);
            if (item instanceof FileListItemView) {
                ((FileListItemView) item).startThumbnailLoad();
            }
        }
    }

    @Override
    public boolean isPathHome(String fullPath) {
        // Prefers the EXTERNAL_STORAGE environment variable and compares FileUtil's result for it
        // with the given path; without the variable, FileUtil.isSdRoot decides.
        if (System.getenv("EXTERNAL_STORAGE") != null) {
            return FileUtil.GetFileFromPath(System.getenv("EXTERNAL_STORAGE")).equals(fullPath);
        } else {
            return FileUtil.isSdRoot(fullPath);
        }
    }

    @Override
    public String getHomeDirName() {
        return "Storage";
    }

    @Override
    public void onPathChanged() {
        // Removing both queued codes stops a show or hide requested for the old directory from
        // running after the switch.
        mHeaderHandler.removeMessages(WHAT_HIDE);
        mHeaderHandler.removeMessages(WHAT_SHOW);
    }
}
