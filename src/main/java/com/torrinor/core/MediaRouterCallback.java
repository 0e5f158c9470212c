/*
 * Forwards media router events to the controller. Every add, change, remove, select and unselect
 * tells the state listener that the routes changed. Selecting a route also records the chosen cast
 * device and starts the receiver launch, and unselecting clears that device.
 */
package com.torrinor.core;

import android.support.v7.media.MediaRouter;

import com.cyroza.common.util.LogUtils;
import com.google.android.gms.cast.CastDevice;

class MediaRouterCallback extends MediaRouter.Callback {
    final CastController owner;

    MediaRouterCallback(CastController owner) {
        this.owner = owner;
    }

    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
        LogUtils.debug("onRouteAdded: route=" + route);

        if (owner.listener != null) {
            owner.listener.onRoutesChanged();
        }
    }

    @Override
    public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
        LogUtils.debug("onRouteChanged: route=" + route);

        if (owner.listener != null) {
            owner.listener.onRoutesChanged();
        }
    }

    @Override
    public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
        LogUtils.debug("onRouteRemoved: route=" + route);

        if (owner.listener != null) {
            owner.listener.onRoutesChanged();
        }
    }

    @Override
    public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
        LogUtils.debug("onRouteSelected: route=" + route);
        // The device is read from the route's extras and stored before launchReceiver runs and
        // before the listener is notified.
        owner.castDevice = CastDevice.getFromBundle(route.getExtras());

        // Routes with local playback skip the receiver launch; only non-local routes start it.
        if (route.getPlaybackType() != MediaRouter.RouteInfo.PLAYBACK_TYPE_LOCAL) {
            owner.launchReceiver();
        }

        if (owner.listener != null) {
            owner.listener.onRoutesChanged();
        }
    }

    @Override
    public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
        LogUtils.debug("onRouteUnselected: route=" + route);
        // The device is cleared before the listener is told, so the listener sees no selected
        // device.
        owner.castDevice = null;

        if (owner.listener != null) {
            owner.listener.onRoutesChanged();
        }
    }
}
