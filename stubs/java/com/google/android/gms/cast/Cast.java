/*
 * Stand-in for com.google.android.gms.cast.Cast (Google Play services cast library, not served
 * here): the Cast API entry for a GoogleApiClient, the cast options, the device listener and the
 * application calls of CastApi, all answered by the one stand-in receiver (StandInReceiver).
 * The client that Cast.API adds to a GoogleApiClient binds and connects to that receiver, answering
 * on the client's looper; the real GoogleApiClient still refuses to connect where Google Play
 * services are missing.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Set;

public final class Cast {
    public static final String EXTRA_APP_NO_LONGER_RUNNING = "com.google.android.gms.cast.EXTRA_APP_NO_LONGER_RUNNING";

    public static final Api<CastOptions> API = new Api<CastOptions>("Cast.API", new StandInClientBuilder(),
            new Api.zzc<StandInClient>());

    public static final CastApi CastApi = new StandInCastApi();

    private Cast() {
    }

    public static final class CastOptions implements Api.ApiOptions.HasOptions {
        final CastDevice castDevice;
        final Listener castListener;

        CastOptions(Builder builder) {
            castDevice = builder.castDevice;
            castListener = builder.castListener;
        }

        public static Builder builder(CastDevice castDevice, Listener castListener) {
            return new Builder(castDevice, castListener);
        }

        public static final class Builder {
            final CastDevice castDevice;
            final Listener castListener;

            Builder(CastDevice castDevice, Listener castListener) {
                if (castDevice == null) {
                    throw new NullPointerException("CastDevice parameter cannot be null");
                }
                if (castListener == null) {
                    throw new NullPointerException("CastListener parameter cannot be null");
                }
                this.castDevice = castDevice;
                this.castListener = castListener;
            }

            public CastOptions build() {
                return new CastOptions(this);
            }
        }
    }

    public static class Listener {
        public void onApplicationStatusChanged() {
        }

        public void onApplicationDisconnected(int statusCode) {
        }
    }

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    public interface ApplicationConnectionResult extends Result {
        String getSessionId();
    }

    public interface CastApi {
        PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId,
                boolean relaunchIfRunning);

        PendingResult<Status> stopApplication(GoogleApiClient client);

        void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks)
                throws IOException;

        void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException;

        double getVolume(GoogleApiClient client);

        void setVolume(GoogleApiClient client, double volume) throws IOException;
    }

    static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    static final class StandInCastApi implements CastApi {
        @Override
        public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client,
                final String applicationId, boolean relaunchIfRunning) {
            checkConnected(client);
            final String session = StandInReceiver.get().launch(applicationId, relaunchIfRunning);
            ApplicationConnectionResult result = new ApplicationConnectionResult() {
                @Override
                public String getSessionId() {
                    return session;
                }

                @Override
                public Status getStatus() {
                    return new Status(0);
                }
            };
            return new StandInPendingResult<ApplicationConnectionResult>(result, null);
        }

        @Override
        public PendingResult<Status> stopApplication(GoogleApiClient client) {
            checkConnected(client);
            StandInReceiver.get().stopApplication();
            return new StandInPendingResult<Status>(new Status(0), null);
        }

        @Override
        public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace,
                MessageReceivedCallback callbacks) throws IOException {
            checkConnected(client);
            StandInReceiver.get().addChannel(namespace, callbacks);
        }

        @Override
        public void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException {
            checkConnected(client);
            StandInReceiver.get().removeChannel(namespace);
        }

        @Override
        public double getVolume(GoogleApiClient client) {
            checkConnected(client);
            return StandInReceiver.get().getVolume();
        }

        @Override
        public void setVolume(GoogleApiClient client, double volume) throws IOException {
            checkConnected(client);
            StandInReceiver.get().setVolume(volume);
        }
    }

    /** Builds the client that GoogleApiClient holds for Cast.API. */
    static final class StandInClientBuilder extends Api.zza<StandInClient, CastOptions> {
        @Override
        public StandInClient zza(Context context, Looper looper, com.google.android.gms.common.internal.zzf settings,
                CastOptions options, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener failedListener) {
            return new StandInClient(options, looper, connectionCallbacks);
        }
    }

    /**
     * The connection to the stand-in receiver: binds at once to the one device and, asked for the service, connects;
     * both answers go to the client's looper, as the library wants them.
     */
    static final class StandInClient implements Api.zzb {
        final CastOptions options;
        final Handler handler;
        final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
        private boolean connected;

        StandInClient(CastOptions options, Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
            this.options = options;
            this.handler = new Handler(looper);
            this.connectionCallbacks = connectionCallbacks;
        }

        @Override
        public void zza(final GoogleApiClient.zza connectionCallback) {
            final ConnectionResult result = StandInReceiver.get().getDevice().equals(options.castDevice)
                    ? ConnectionResult.zzafB : new ConnectionResult(ConnectionResult.NETWORK_ERROR, null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connectionCallback.zza(result);
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void zza(com.google.android.gms.common.internal.zzp accountAccessor, Set<Scope> scopes) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connected = true;
                    connectionCallbacks.onConnected(null);
                }
            });
        }

        @Override
        public boolean zzmE() {
            return false;
        }

        @Override
        public boolean zznb() {
            return false;
        }

        @Override
        public Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder zzoT() {
            return null;
        }
    }
}
