/*
 * Follows a link-send task through its error callback and chooses the outcome shown to the user.
 * Even on an error, the task's own completed state decides between the success and error
 * runnables, and both of them run on the host's UI thread.
 */
package com.torrinor.dialogs;

import android.app.Activity;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.torrinor.copyswig.LinkObjTask;
import com.torrinor.copyswig.YCloudTaskBase;
import com.torrinor.copyswig.YError;
import com.torrinor.core.TaskCallback;

class SendLinkTask extends TaskCallback {
    final EmailChooserDialog host;
    final LinkObjTask task;
    final ProgressHudDialog progressDialog;

    SendLinkTask(EmailChooserDialog host, YCloudTaskBase yCloudTaskBase, LinkObjTask task,
                 ProgressHudDialog progressDialog) {
        super(yCloudTaskBase);
        this.host = host;
        this.task = task;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onError(YError error) {
        try {
            Activity activity = host.getActivity();
            if (activity != null) {
                // A task that has completed successfully shows the success message even though it
                // reached this error callback.
                if (task.HasCompletedSuccessfully()) {
                    activity.runOnUiThread(new SendSuccessRunnable(this));
                } else {
                    activity.runOnUiThread(new SendErrorRunnable(this));
                }
            }
        } catch (NullPointerException e) {
            // The host may already be destroyed.
        }
    }
}
