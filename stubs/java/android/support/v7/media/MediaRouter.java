/*
 * Stand-in for android.support.v7.media.MediaRouter (mediarouter-v7, not served here), with
 * MediaRouter.RouteInfo and MediaRouter.Callback. It knows two routes: the phone itself (the
 * default, local playback) and one stand-in cast receiver (remote playback; its extras carry the
 * stand-in CastDevice of the cast stand-in). Selecting a route tells the callbacks whose selector
 * the route matches: onRouteUnselected for the old route, then onRouteSelected for the new one.
 */
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.StandInReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouter {
    public static final int CALLBACK_FLAG_UNFILTERED_EVENTS = 2;
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 4;

    private static MediaRouter instance;

    private final List<RouteInfo> routes = new ArrayList<RouteInfo>();
    private final List<CallbackRecord> callbackRecords = new ArrayList<CallbackRecord>();
    private final RouteInfo defaultRoute;
    private RouteInfo selectedRoute;

    private MediaRouter(Context context) {
        List<String> liveCategories = new ArrayList<String>();
        liveCategories.add("android.media.intent.category.LIVE_AUDIO");
        liveCategories.add("android.media.intent.category.LIVE_VIDEO");
        defaultRoute = new RouteInfo(this, "DEFAULT_ROUTE", "Phone", null, RouteInfo.PLAYBACK_TYPE_LOCAL,
                liveCategories, new Bundle());

        List<String> castCategories = new ArrayList<String>();
        castCategories.add(CastMediaControlIntent.CATEGORY_CAST);
        Bundle extras = new Bundle();
        StandInReceiver.get().getDevice().putInBundle(extras);
        RouteInfo castRoute = new RouteInfo(this, StandInReceiver.DEVICE_ID, StandInReceiver.DEVICE_NAME,
                "Stand-in receiver", RouteInfo.PLAYBACK_TYPE_REMOTE, castCategories, extras);

        routes.add(defaultRoute);
        routes.add(castRoute);
        selectedRoute = defaultRoute;
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        if (instance == null) {
            instance = new MediaRouter(context.getApplicationContext());
        }
        return instance;
    }

    public List<RouteInfo> getRoutes() {
        return Collections.unmodifiableList(new ArrayList<RouteInfo>(routes));
    }

    public RouteInfo getDefaultRoute() {
        return defaultRoute;
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (selector == null || callback == null) {
            throw new IllegalArgumentException("selector and callback must not be null");
        }
        for (CallbackRecord record : callbackRecords) {
            if (record.callback == callback) {
                record.selector = selector;
                record.flags |= flags;
                return;
            }
        }
        callbackRecords.add(new CallbackRecord(selector, callback, flags));
    }

    public void removeCallback(Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback must not be null");
        }
        for (int i = callbackRecords.size() - 1; i >= 0; i--) {
            if (callbackRecords.get(i).callback == callback) {
                callbackRecords.remove(i);
            }
        }
    }

    public void selectRoute(RouteInfo route) {
        if (route == null) {
            throw new IllegalArgumentException("route must not be null");
        }
        if (route == selectedRoute) {
            return;
        }
        RouteInfo old = selectedRoute;
        selectedRoute = route;
        for (CallbackRecord record : new ArrayList<CallbackRecord>(callbackRecords)) {
            if (record.wants(old)) {
                record.callback.onRouteUnselected(this, old);
            }
        }
        for (CallbackRecord record : new ArrayList<CallbackRecord>(callbackRecords)) {
            if (record.wants(route)) {
                record.callback.onRouteSelected(this, route);
            }
        }
    }

    private static final class CallbackRecord {
        MediaRouteSelector selector;
        final Callback callback;
        int flags;

        CallbackRecord(MediaRouteSelector selector, Callback callback, int flags) {
            this.selector = selector;
            this.callback = callback;
            this.flags = flags;
        }

        boolean wants(RouteInfo route) {
            return (flags & CALLBACK_FLAG_UNFILTERED_EVENTS) != 0 || route.matchesSelector(selector);
        }
    }

    public static class RouteInfo {
        public static final int PLAYBACK_TYPE_LOCAL = 0;
        public static final int PLAYBACK_TYPE_REMOTE = 1;

        private final MediaRouter router;
        private final String id;
        private final String name;
        private final String description;
        private final int playbackType;
        private final List<String> controlCategories;
        private final Bundle extras;

        RouteInfo(MediaRouter router, String id, String name, String description, int playbackType,
                List<String> controlCategories, Bundle extras) {
            this.router = router;
            this.id = id;
            this.name = name;
            this.description = description;
            this.playbackType = playbackType;
            this.controlCategories = controlCategories;
            this.extras = extras;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getPlaybackType() {
            return playbackType;
        }

        public Bundle getExtras() {
            return extras;
        }

        /** A cast receiver route serves every cast application category. */
        public boolean supportsControlCategory(String category) {
            for (String own : controlCategories) {
                if (own.equals(category) || category.startsWith(own + "/")) {
                    return true;
                }
            }
            return false;
        }

        public boolean matchesSelector(MediaRouteSelector selector) {
            for (String category : selector.getControlCategories()) {
                if (supportsControlCategory(category)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return "MediaRouter.RouteInfo{ id=" + id + ", name=" + name + ", description=" + description
                    + ", playbackType=" + playbackType + " }";
        }
    }

    public static abstract class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteChanged(MediaRouter router, RouteInfo route) {
        }
    }
}
