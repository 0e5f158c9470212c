/*
 * Only onError is overridden here, and it checks the task itself before acting. A task that
 * completed successfully posts LinkReadyRunnable with its result to the UI thread; otherwise
 * LinkErrorRunnable is posted with the error summary. Nothing is posted when the dialog has no
 * activity, and an IllegalStateException is ignored.
 */
package com.torrinor.dialogs;

import android.app.Activity;

import com.cyroza.common.dialog.ProgressHudDialog;
import com.torrinor.copyswig.LinkObj;
import com.torrinor.copyswig.LinkObjTask;
import com.torrinor.copyswig.YCloudTaskBase;
import com.torrinor.copyswig.YError;
import com.torrinor.core.TaskCallback;

class LinkTaskCallback extends TaskCallback {
  final IntentChooserDialog dialog;
  final LinkObjTask task;
  final ProgressHudDialog hud;
  /**
   * true copies the finished URL; false shares it through the chosen app.
   */
  final boolean copyLink;

  LinkTaskCallback(IntentChooserDialog dialog, YCloudTaskBase taskBase, LinkObjTask task, ProgressHudDialog hud, boolean copyLink) {
    super(taskBase);
    this.dialog = dialog;
    this.task = task;
    this.hud = hud;
    this.copyLink = copyLink;
  }

  @Override
  protected void onError(YError taskError) {
    String error = taskError.GetSummary();
    try {
      Activity activity = dialog.getActivity();
      if (activity != null) {
        if (this.task.HasCompletedSuccessfully()) {
          LinkObj obj = this.task.GetResult();
          activity.runOnUiThread(new LinkReadyRunnable(this, obj));
        } else {
          activity.runOnUiThread(new LinkErrorRunnable(this, error));
        }
      }
    } catch (IllegalStateException e) {
      return;
    }
  }
}
