package com.google.android.gms.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The cast and media-router stand-ins: one stand-in receiver route, selection events, no Play services here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CastStandInTest {
    @Test
    public void routerKnowsThePhoneAndOneStandInReceiver() {
        MediaRouter router = MediaRouter.getInstance(RuntimeEnvironment.getApplication());
        List<MediaRouter.RouteInfo> routes = router.getRoutes();
        assertEquals(2, routes.size());
        assertEquals(MediaRouter.RouteInfo.PLAYBACK_TYPE_LOCAL, router.getDefaultRoute().getPlaybackType());
        MediaRouter.RouteInfo remote = routes.get(1);
        assertEquals(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE, remote.getPlaybackType());
        CastDevice device = CastDevice.getFromBundle(remote.getExtras());
        assertNotNull(device);
        assertEquals(StandInReceiver.DEVICE_NAME, device.getFriendlyName());
    }

    @Test
    public void selectingTheReceiverTellsCallbacksThatAskForCast() {
        MediaRouter router = MediaRouter.getInstance(RuntimeEnvironment.getApplication());
        MediaRouteSelector selector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast("APP")).build();
        final List<String> events = new ArrayList<String>();
        MediaRouter.Callback callback = new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(MediaRouter r, MediaRouter.RouteInfo route) {
                events.add("selected " + route.getId());
            }

            @Override
            public void onRouteUnselected(MediaRouter r, MediaRouter.RouteInfo route) {
                events.add("unselected " + route.getId());
            }
        };
        router.addCallback(selector, callback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        router.selectRoute(router.getRoutes().get(1));
        assertTrue(router.getRoutes().get(1).isSelected());
        router.selectRoute(router.getDefaultRoute());
        router.removeCallback(callback);
        assertEquals("[selected " + StandInReceiver.DEVICE_ID + ", unselected " + StandInReceiver.DEVICE_ID + "]",
                events.toString());
    }

    @Test
    public void withoutPlayServicesTheCastClientReportsAFailedConnection() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(GooglePlayServicesUtil.isGooglePlayServicesAvailable(app) == ConnectionResult.SUCCESS);
        final List<ConnectionResult> failures = new ArrayList<ConnectionResult>();
        GoogleApiClient client = new GoogleApiClient.Builder(app)
                .addApi(Cast.API, Cast.CastOptions.builder(StandInReceiver.get().getDevice(), new Cast.Listener()).build())
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        failures.add(result);
                    }
                })
                .build();
        client.connect();
        for (int i = 0; i < 50 && failures.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertFalse(client.isConnected());
        assertEquals(1, failures.size());
    }
}
