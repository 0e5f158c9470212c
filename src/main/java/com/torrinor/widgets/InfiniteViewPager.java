/*
 * A ViewPager that spreads logical positions over a wide index range and maps them back by modulo
 * over the real item count.
 */
package com.torrinor.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.torrinor.adapter.CloudObjPagerAdapter;

/**
 * A ViewPager that wraps item positions around the adapter's real item count.
 */
public class InfiniteViewPager extends ViewPager {
    private CloudObjPagerAdapter adapter;

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this overload stores the adapter that the position methods read, so it must be called
     * before setting or reading the current item.
     */
    public void setAdapter(CloudObjPagerAdapter adapter){
        this.adapter = adapter;
        
        super.setAdapter(this.adapter);
    }
    
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // With 5 real items the offset is 1000, so item 7 becomes index 1002, and getCurrentItem
        // returns 1002 % 5 = 2. With no real items the index passes through unchanged.
        int newItem = adapter.getRealCount() > 0 ? (getOffsetAmount() + (item % adapter.getRealCount())) : item;
        super.setCurrentItem(newItem, smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        return adapter.getRealCount() > 0 ? (super.getCurrentItem() % adapter.getRealCount()) : super.getCurrentItem();
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    private int getOffsetAmount() {
        return adapter.getRealCount() * 200;
    }
}
