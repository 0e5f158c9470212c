/*
 * Adapts email suggestions for an autocomplete field in EmailChooserDialog. It opens a model over
 * the personal contacts folder, whose changes refresh the adapter through ContactModelCallback,
 * and its EmailFilter fills the matches list shown in the dropdown.
 */
package com.torrinor.dialogs;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.core.CopyApplication;
import com.torrinor.core.ModelCallback;

import java.util.ArrayList;

class ContactAutoCompleteAdapter extends ArrayAdapter {
    final EmailChooserDialog host;
    /**
     * Set only by EmailFilter.publishResults; it stays null until the first filtering finishes.
     */
    ArrayList matches;
    YCloudObjModel contactModel;
    private ModelCallback modelCallback;

    ContactAutoCompleteAdapter(EmailChooserDialog host, Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        this.host = host;
        contactModel = CopyApplication.getApiSession().pushModel(0L, CopySwig.getContactPersonal().AsNativePath());
        modelCallback = new ContactModelCallback(this, host);
        // Registers on the open model; close must be called later to release it.
        modelCallback.Register(contactModel);
    }

    public void close() {
        contactModel.Close();
    }

    @Override
    public int getCount() {
        // With no filtering done yet, the dropdown is empty.
        return matches == null ? 0 : matches.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntryAt(i);
    }

    public String getEntryAt(int pos) {
        return matches == null ? null : (String) matches.get(pos);
    }

    @Override
    public Filter getFilter() {
        // A new filter is built on each call, and each one reads from the same adapter and contact
        // model.
        return new EmailFilter(this);
    }
}
