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
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

    @Test
    public void theRemotePlayerRecordsRequestsAndReportsTheReceiversStatus() throws Exception {
        GoogleApiClient client = new ConnectedClient();
        StandInReceiver receiver = StandInReceiver.get();
        final List<String> results = new ArrayList<String>();
        Cast.CastApi.launchApplication(client, "APP", false)
                .setResultCallback(new ResultCallback<Cast.ApplicationConnectionResult>() {
                    @Override
                    public void onResult(Cast.ApplicationConnectionResult result) {
                        results.add("launched " + result.getSessionId());
                    }
                });
        final RemoteMediaPlayer player = new RemoteMediaPlayer();
        final List<Integer> states = new ArrayList<Integer>();
        player.setOnStatusUpdatedListener(new RemoteMediaPlayer.OnStatusUpdatedListener() {
            @Override
            public void onStatusUpdated() {
                states.add(player.getMediaStatus() == null ? -1 : player.getMediaStatus().getPlayerState());
            }
        });
        Cast.CastApi.setMessageReceivedCallbacks(client, player.getNamespace(), player);
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        metadata.putString(MediaMetadata.KEY_TITLE, "song.mp3");
        MediaInfo info = new MediaInfo.Builder("http://cloud.invalid/song.mp3").setContentType("audio/mpeg")
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setMetadata(metadata).build();
        player.load(client, info, true);
        player.pause(client);
        PendingResult<RemoteMediaPlayer.MediaChannelResult> seek = player.seek(client, 30000, RemoteMediaPlayer.RESUME_STATE_PLAY);
        seek.setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
            @Override
            public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
                results.add("seek " + result.getStatus().isSuccess());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[launched " + receiver.getSessionId() + ", seek true]", results.toString());
        assertEquals("[2, 3, 2]", states.toString());
        assertEquals("song.mp3", player.getMediaInfo().getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals(StandInReceiver.STREAM_DURATION_MS, player.getStreamDuration());
        assertTrue(player.getApproximateStreamPosition() >= 30000);
        List<String> requests = receiver.getRequests();
        assertEquals("[load http://cloud.invalid/song.mp3 audio/mpeg, pause, seek 30000]",
                requests.subList(requests.size() - 3, requests.size()).toString());
        Cast.CastApi.stopApplication(client);
        assertEquals(null, receiver.getSessionId());
    }

    /** A client that is connected, as GoogleApiClient is once Play services have connected Cast.API. */
    static final class ConnectedClient extends GoogleApiClient {
        @Override public boolean hasConnectedApi(com.google.android.gms.common.api.Api<?> api) { return true; }
        @Override public ConnectionResult getConnectionResult(com.google.android.gms.common.api.Api<?> api) { return ConnectionResult.zzafB; }
        @Override public void connect() { }
        @Override public ConnectionResult blockingConnect() { return ConnectionResult.zzafB; }
        @Override public ConnectionResult blockingConnect(long time, TimeUnit unit) { return ConnectionResult.zzafB; }
        @Override public void disconnect() { }
        @Override public void reconnect() { }
        @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { return null; }
        @Override public void stopAutoManage(android.support.v4.app.FragmentActivity activity) { }
        @Override public boolean isConnected() { return true; }
        @Override public boolean isConnecting() { return false; }
        @Override public void registerConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) { return false; }
        @Override public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return false; }
        @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
    }
}
