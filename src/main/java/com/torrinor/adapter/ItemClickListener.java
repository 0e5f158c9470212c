package com.torrinor.adapter;

import android.view.View;

import com.torrinor.copyswig.CloudObj;

/**
 * Callback invoked when the action view of a list item is clicked.
 */
public interface ItemClickListener {
  void onItemClick(CloudObj selectedObj, View view);
}
