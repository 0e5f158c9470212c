/*
 * Gives subclasses a Handler on the main looper, whatever thread constructs them.
 */
package com.torrinor.core;

import android.os.Handler;

public abstract class MainThreadBase
{
  protected Handler handler;

  protected MainThreadBase()
  {
    this.handler = new Handler(CopyApplication.getAppContext().getMainLooper());
  }
}
