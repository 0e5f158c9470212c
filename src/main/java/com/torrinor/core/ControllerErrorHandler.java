/*
 * Forwards a task's completion report to CloudObjService.onTaskCompleted, bundled with the tracked
 * task and the caller's callback.
 */
package com.torrinor.core;

import com.torrinor.copyswig.YCloudTaskBase;
import com.torrinor.copyswig.YError;

class ControllerErrorHandler extends TaskCallback {
    final CloudObjService controller;
    final YCloudTaskBase task;
    final CallbackBase callback;

    ControllerErrorHandler( CloudObjService controller, YCloudTaskBase templateTask, YCloudTaskBase task, CallbackBase callback ) {
        super( templateTask );
        this.controller = controller;
        this.task = task;
        this.callback = callback;
    }

    @Override
    protected void onError( YError error ) {
        // The error object is passed through untouched; the controller decides success from the
        // task itself.
        controller.onTaskCompleted( task, error, callback );
    }
}
