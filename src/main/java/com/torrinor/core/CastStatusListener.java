/*
 * Pairs a native task with a human-readable description so callers can poll whether that task is
 * still active.
 */
package com.torrinor.core;

import com.torrinor.copyswig.YCloudTaskBase;

public class CastStatusListener {
    YCloudTaskBase task;
    String description;

    public CastStatusListener( YCloudTaskBase task, String description ) {
        this.task = task;
        this.description = description;
    }

    public boolean isTaskActive() {
        return task.IsActive();
    }
}
