/*
 * Click handler for the menu button. At click time it reloads the object from its stored path and
 * passes it to the adapter's item listener, doing nothing when loading returns null.
 */
package com.torrinor.adapter;

import android.view.View;

import com.torrinor.copyswig.CloudObj;
import com.torrinor.menu.CloudObjChecks;

class ItemClickListenerImpl implements View.OnClickListener {
  final DetailedCloudObjAdapter owner;
  final String path;

  ItemClickListenerImpl(DetailedCloudObjAdapter owner, String path) {
    this.owner = owner;
    this.path = path;
  }

  @Override public void onClick(View v) {
    CloudObj obj = CloudObjChecks.loadRootObj(path);
    if (obj != null) {
      owner.itemClickListener.onItemClick(obj, v);
    }
  }
}
