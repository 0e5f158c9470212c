package com.torrinor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyroza.common.util.BitUtils;
import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.copyswig.YCloudObjModelCallback;

public abstract class CloudObjModelAdapter extends BaseAdapter {
  protected AdapterListener listener;
  protected Context context;
  protected YCloudObjModel model;
  protected YCloudObjModelCallback modelCallback;

  public static final int FLAG_ANIMATE_IN = BitUtils.bitMask(0x1);
  public static final int FLAG_INVALIDATE = BitUtils.bitMask(0x2);

  int lastEventPosition = 0;

  /**
   * Constructs an adapter on top of the given model. */
  public CloudObjModelAdapter(Context context, YCloudObjModel model) {
    this.context = context;
    setModel(model);
  }

  /**
   * Sets the listener that supplies the views to update on model events.
   * If it does not provide a view, nothing happens. */
  public void setListener(AdapterListener listener) {
    this.listener = listener;
  }

  /** Requests a full refresh on the underlying model. */
  public void refresh() {
    model.Refresh();
  }

  @Override
  public int getCount() {
    int count = 0;
    try {
      count = (int) model.GetCount();
    } catch (RuntimeException e) {
      /* handle bad count gracefully */
    }
    return count;
  }

  @Override
  public Object getItem(int position) {
    CloudObj item = null;
    try {
      item = model.At(position);
    } catch (RuntimeException e) {
      // ignore bad model indexes when returning an item
    }
    return item;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public long getItemId(int position) {
    long item = 0;
    try {
      item = BitUtils.hash(model.At(position).GetPath().AsNativePath());
    } catch (RuntimeException e) {
      // ignore bad model indexes when returning an item
    }
    return item;
  }

  @Override
  public int getViewTypeCount() {
    return 1;
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CloudObj obj = model.At(position);
    return populateView(obj, convertView == null ? createView(obj) : convertView, FLAG_INVALIDATE);
  }

  public void setModel(YCloudObjModel model) {
    lastEventPosition = -1;
    if (listener != null) {
      listener.onEvent(CallbackEvent.EVENT_UNKNOWN, 0);
    }
    if (this.model != null) this.model.Close();
    this.model = model;
    modelCallback = new ModelCallbackImpl(this);
    registerCallback();
    notifyDataSetChanged();
  }

  protected void registerCallback() {
    if (model != null) {
      modelCallback.Register(model);
    }
  }

  protected abstract View createView(CloudObj base);

  public abstract View populateView(CloudObj obj, View convertView, int flags);
}
