/*
 * Presents a cloud object model as a pager that wraps around. With two or more objects the page
 * count is Integer.MAX_VALUE, and each page index maps to an object by modulo. Pages are built by
 * a CloudObjPagerSource list adapter. Observer registration is forwarded to that adapter, so the
 * pager's observers hear its changes directly, and notifyDataSetChanged also goes through it.
 */
package com.torrinor.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cyroza.common.util.LogUtils;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.view.CloudObjItemView;

public class CloudObjPagerAdapter extends PagerAdapter {

    private CloudObjPagerSource innerAdapter;

    public CloudObjPagerAdapter(Context context, YCloudObjModel cloudObjModel,
                                AdapterListener listener) {
        this.innerAdapter = new CloudObjPagerSource(this, context, cloudObjModel);
        this.innerAdapter.setListener(listener);
        // The pager listens through the outer adapter, so the inner adapter's changes are handed on to it.
        this.innerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Calls super because this class's notifyDataSetChanged goes back to the inner
                // adapter, which would fire this observer again in an endless loop.
                CloudObjPagerAdapter.super.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        this.innerAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.innerAdapter.unregisterDataSetObserver(observer);
    }

    public void setSource(AdapterListener listener) {
        this.innerAdapter.setListener(listener);
    }

    public boolean hasItems() {
        return getRealCount() > 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);

        CloudObj cloudObj = (CloudObj) innerAdapter.getItem(realPosition);
        // Builds a fresh view each time, with no convert view; destroyItem recycles it.
        CloudObjItemView view = (CloudObjItemView) innerAdapter.getView(realPosition, null, container);
        container.addView(view);

        LogUtils.debug("instantiate item: " + cloudObj.GetDisplayName()
                + " at position: " + position);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realPosition = toRealPosition(position);
        // The object is looked up only for the log message and may be null there.
        CloudObj cloudObj = (CloudObj) innerAdapter.getItem(realPosition);

        CloudObjItemView view = (CloudObjItemView) object;
        view.recycle();

        container.removeView((View) object);
        LogUtils.debug("destroy item: " + (cloudObj != null ? cloudObj.GetDisplayName() : null) + " at position: " + realPosition);
    }

    @Override
    public int getCount() {
        int size = getRealCount();
        // An empty model gives zero pages and one object gives a single page. Two or more give
        // Integer.MAX_VALUE pages, which toRealPosition folds back onto the objects.
        return size > 1 ? Integer.MAX_VALUE : size;
    }

    public int getRealCount() {
        return this.innerAdapter.getCount();
    }

    public int toRealPosition(int position) {
        // Example: with 3 objects, page 7 maps to 7 % 3 = 1. An empty model maps every page to 0.
        return getRealCount() > 0 ? position % getRealCount() : 0;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view.
        return view.equals(object);
    }

    public String getDisplayNameAt(int position) {
        position = toRealPosition(position);

        CloudObj cloudObj = (CloudObj) innerAdapter.getItem(position);
        return cloudObj.GetDisplayName();
    }

    public CloudObj getItemAt(int position) {
        position = toRealPosition(position);
        return (CloudObj) innerAdapter.getItem(position);
    }

    @Override
    public void notifyDataSetChanged() {
        if (innerAdapter != null)
            innerAdapter.notifyDataSetChanged();
        else
            super.notifyDataSetChanged();
    }
}
