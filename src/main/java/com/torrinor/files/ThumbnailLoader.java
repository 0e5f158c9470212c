/*
 * Starts one asynchronous thumbnail decode at a time for a view, picking a task by view type
 * (plain or extension view) and source (ThumbnailInfo or file path). It records the path being
 * loaded so a recycled view can check, with isPendingFor, whether a result still belongs to it.
 * The tasks clear pendingPath when they finish.
 */
package com.torrinor.files;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.torrinor.copyswig.ThumbnailInfo;
import com.torrinor.widgets.ExtensionImageView;

/**
 * Loads thumbnails asynchronously. Once View is recycled,
 * the loader should be canceled
 */

public class ThumbnailLoader {
    /**
     * The last started task; the ImageView tasks clear it when they finish, the extension tasks do
     * not.
     */
    AsyncTask task;
    String pendingPath;

    public void loadThumbnail(ImageView iv, ThumbnailInfo info, String path) {
        this.pendingPath = path;
        // Each load overwrites task and pendingPath; call cancel first to stop a load that is
        // still running.
        task = new ThumbnailDecodeTask(this, iv, info);
        task.execute(new Void[0]);
    }

    public void loadThumbnail(ImageView iv, String filePath) {
        this.pendingPath = filePath;
        task = new PathThumbnailTask(this, iv, filePath);
        task.execute(new Void[0]);
    }

    public void loadThumbnail(ExtensionImageView iv, ThumbnailInfo info, String path) {
        this.pendingPath = path;
        task = new ExtensionThumbnailInfoTask(this, iv, info);
        task.execute(new Void[0]);
    }

    public void loadThumbnail(ExtensionImageView iv, String filePath) {
        this.pendingPath = filePath;
        task = new ExtensionPathTask(this, iv, filePath);
        task.execute(new Void[0]);
    }

    public void cancel() {
        if (task != null) {
            // Cancelling with interruption makes the task drop its bitmap on delivery instead of
            // setting it.
            task.cancel(true);
            task = null;
        }
    }

    public boolean isPendingFor(String path) {
        // Matching ignores case, and no pending load never matches.
        return pendingPath != null ? pendingPath.equalsIgnoreCase(path) : false;
    }
}
