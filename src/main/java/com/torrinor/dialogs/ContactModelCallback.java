/*
 * Refreshes the contact adapter when the contacts model adds or removes an entry and ignores
 * changes in place. The adapter's count comes from its filtered matches, so these notifications
 * only redraw the list and do not refilter it.
 */
package com.torrinor.dialogs;

import com.torrinor.copyswig.CloudObj;
import com.torrinor.core.ModelCallback;

class ContactModelCallback extends ModelCallback {
    final ContactAutoCompleteAdapter adapter;
    final EmailChooserDialog host;

    ContactModelCallback(ContactAutoCompleteAdapter adapter, EmailChooserDialog host) {
        this.adapter = adapter;
        this.host = host;
    }

    @Override
    protected void onAdded(CloudObj obj, int position) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onModified(CloudObj obj, int position) {

    }

    @Override
    protected void onRemoved(CloudObj obj, int position) {
        adapter.notifyDataSetChanged();
    }
}
