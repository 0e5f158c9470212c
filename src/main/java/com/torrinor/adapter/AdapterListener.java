/*
 * Lets model adapters fetch a row's view for an object and report model events.
 */
package com.torrinor.adapter;

import android.view.View;

import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.copyswig.CloudObj;

public interface AdapterListener {
  View provideView(CloudObj base, int position, int flags);

  void onEvent(CallbackEvent event, int flags);
}
