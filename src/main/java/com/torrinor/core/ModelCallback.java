/*
 * Receives change notifications for a YCloudObjModel and replays them on the main thread through
 * typed hooks. Callback copies each transaction and posts a ChangeDispatcher to a main-looper
 * handler. Register creates that handler, so it must run on the main thread before any Callback
 * arrives.
 */
package com.torrinor.core;

import android.os.Handler;
import android.os.Looper;

import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CloudObjTransaction;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.copyswig.YCloudObjModelCallback;

public abstract class ModelCallback extends YCloudObjModelCallback
{
  YCloudObjModel model;
  private Handler handler;

  @Override
  public void Callback(CloudObjTransaction orig)
  {
    // The copy, not orig, is what the later main-thread dispatch commits.
    CloudObjTransaction tx = new CloudObjTransaction(orig);
    handler.post(new ChangeDispatcher(this, tx));
  }

  @Override
  public void Register(YCloudObjModel model)
  {
    // super.Register and the model field are set before the thread check, so a call from another
    // thread still registers and then throws.
    super.Register(model);
    this.model = model;
    if (Thread.currentThread() != Looper.getMainLooper().getThread())
    {
      throw new IllegalStateException("This class must be instantiated on the main thread");
    }
    handler = new Handler(Looper.getMainLooper());
  }

  protected abstract void onAdded(CloudObj obj, int index);

  protected abstract void onModified(CloudObj obj, int index);

  protected abstract void onRemoved(CloudObj obj, int index);

  protected void onRootUpdated(CloudObj obj)
  {
  }

  protected void onThumbnailAvailable(CloudObj obj, int index)
  {
  }

  protected void onListFinished(int size)
  {
  }

  protected void onRefreshFinished(int size)
  {
  }

  /**
   * Override to return false to skip committing and delivering a batch.
   */
  protected boolean shouldDispatch()
  {
    return true;
  }

  protected void onEvent(CallbackEvent e, int size)
  {
    // here to let implementers know we are notifying them
  }
}
