/*
 * Builds and fills the item views for CloudObjPagerAdapter from a cloud object model. Each view
 * fills its parent, and populateView updates the given view in place for the new object and
 * position.
 */
package com.torrinor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.view.CloudObjItemView;

class CloudObjPagerSource extends CloudObjModelAdapter {

    final CloudObjPagerAdapter owner;

    public CloudObjPagerSource(CloudObjPagerAdapter owner, Context context, YCloudObjModel cloudObjModel) {
        super(context, cloudObjModel);
        this.owner = owner;
    }

    @Override
    protected View createView(CloudObj co) {
        CloudObjItemView ciw = new CloudObjItemView(context, co);
        ciw.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return ciw;
    }

    @Override
    public View populateView(CloudObj co, View view, int position) {
        CloudObjItemView ciw = (CloudObjItemView) view;

        ciw.updateItem(co, position);
        return view;
    }

    @Override
    protected void registerCallback() {
        // Tells the owning pager before registering, so the pager refreshes as the model callback
        // is set up. owner is still null if this runs before the constructor has set it.
        if (owner != null) owner.notifyDataSetChanged();
        super.registerCallback();
    }

}
