/*
 * Ends ImageLoader's fade by clearing the background of the ImageView carried in each message.
 */
package com.torrinor.cache;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ClearBackgroundHandler extends Handler {
  @Override
  public void handleMessage(Message message) {
    ((ImageView) message.obj).setBackgroundColor(Color.TRANSPARENT);
  }
}
