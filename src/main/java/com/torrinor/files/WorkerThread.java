/*
 * A HandlerThread that takes Runnables through post, creating a Handler on its looper the first
 * time one is posted.
 */
package com.torrinor.files;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread extends HandlerThread {
    private Handler handler = null;

    public WorkerThread(String name) {
        super(name, 1);
    }

    public void post(Runnable r) {
        if (handler == null) {
            // Created on first use; the thread must already be started, or getLooper returns null
            // and Handler creation fails.
            handler = new Handler(getLooper());
        }

        handler.post(r);
    }
}
