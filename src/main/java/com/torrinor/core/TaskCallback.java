/*
 * Passes a native task's error to onError only while the upload session still tracks that task;
 * errors for untracked tasks are dropped.
 */
package com.torrinor.core;

import com.torrinor.copyswig.YCloudTaskBase;
import com.torrinor.copyswig.YCloudTaskCallback;
import com.torrinor.copyswig.YError;

public abstract class TaskCallback extends YCloudTaskCallback
{
  private YCloudTaskBase task;

  public TaskCallback(YCloudTaskBase task)
  {
    super(task);
    this.task = task;
  }

  protected abstract void onError(YError error);

  @Override
  public void Callback(YError error)
  {
    if(CopyApplication.getUploadSession().isTaskTracked(task))
    {
      onError(error);
    }
  }
}
