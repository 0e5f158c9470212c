/*
 * Callback through which CircularTierView reports its tier, percentage and drag direction.
 */
package com.cyroza.common.view;

/**
 * A listener for {@link CircularTierView} tier progress events
 */
public interface TierListener {
    void onTierChanged(int tier, float progress, int direction);
}
