/*
 * Forwards model callbacks to its adapter. Additions and removals trigger notifyDataSetChanged,
 * and modifications and thumbnails repopulate the visible view the listener returns. List and
 * refresh completion are reported to the listener.
 */
package com.torrinor.adapter;

import android.view.View;

import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.core.ModelCallback;

class ModelCallbackImpl extends ModelCallback {
  final CloudObjModelAdapter adapter;

  ModelCallbackImpl(CloudObjModelAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  protected boolean shouldDispatch() {
    // Reports whether a listener is attached; most handlers below dereference it.
    return adapter.listener != null;
  }

  @Override
  public void onAdded(CloudObj item, int flags) {
    adapter.notifyDataSetChanged();
    adapter.listener.onEvent(CallbackEvent.EVENT_ADD, flags);
  }

  @Override
  public void onModified(CloudObj item, int flags) {
    // Passes the model's flags as the position argument. In DetailedCloudObjAdapter, flags 0 make
    // populateView rebind and invalidate the row.
    View view = adapter.listener.provideView(item, flags, 0);
    if (view != null) {
      adapter.populateView(item, view, 0);
    }
  }

  @Override
  public void onRemoved(CloudObj item, int flags) {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onThumbnailAvailable(CloudObj item, int flags) {
    View view = adapter.listener.provideView(item, flags, CloudObjModelAdapter.FLAG_ANIMATE_IN);
    if (view != null) {
      adapter.populateView(item, view, CloudObjModelAdapter.FLAG_ANIMATE_IN);
    }
  }

  @Override
  public void onListFinished(int flags) {
    adapter.listener.onEvent(CallbackEvent.EVENT_LIST_FINISHED, flags);
  }

  @Override
  public void onRefreshFinished(int flags) {
    adapter.listener.onEvent(CallbackEvent.EVENT_REFRESH_FINISHED, flags);
  }

  @Override
  protected void onEvent(CallbackEvent event, int flags) {
    // Refresh only once per distinct event position.
    if (adapter.lastEventPosition != flags) {
      // setModel starts lastEventPosition at -1, so flags 3, 3, 4 cause two refreshes.
      adapter.notifyDataSetChanged();
      adapter.lastEventPosition = flags;
    }
  }
}
