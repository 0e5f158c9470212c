/*
 * Forwards object-change events to the fragment's browser callbacks, passing a new CloudObj built
 * from the changed one and the replace flag fixed at construction.
 */
package com.torrinor.browser;

import com.torrinor.copyswig.CloudObj;
import com.torrinor.dialogs.ObjectListener;

class CloudListenerAdapter implements ObjectListener {
    final CloudObjListFragment fragment;
    final boolean replaceExisting;

    CloudListenerAdapter(CloudObjListFragment f, boolean r) {
      this.fragment = f;
      this.replaceExisting = r;
    }

    @Override
    public void onObjectChanged(CloudObj cloudObj) {
      // The event is dropped when the fragment has no callbacks set.
      if (fragment.callbacks != null)
        fragment.callbacks.onItemUpdated(new CloudObj(cloudObj), replaceExisting);
    }
  }
