/*
 * Part of the stand-in for Google's cast library (play-services-cast, not served here): the
 * PendingResult that the stand-in Cast and RemoteMediaPlayer calls hand back. The answer is
 * known at once; it is handed over on the main looper, as the real library delivers on the
 * client's looper, after an optional step that applies it (e.g. a new media status).
 */
package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import java.util.concurrent.TimeUnit;

final class StandInPendingResult<R extends Result> extends PendingResult<R> {
    private final R result;
    private ResultCallback<? super R> callback;
    private boolean ready;
    private boolean delivered;
    private boolean canceled;

    StandInPendingResult(R result, final Runnable apply) {
        this.result = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (apply != null) {
                    apply.run();
                }
                ready = true;
                deliver();
            }
        });
    }

    private void deliver() {
        if (ready && !delivered && !canceled && callback != null) {
            delivered = true;
            callback.onResult(result);
        }
    }

    @Override
    public R await() {
        return result;
    }

    @Override
    public R await(long time, TimeUnit units) {
        return result;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void setResultCallback(ResultCallback<? super R> resultCallback) {
        callback = resultCallback;
        if (ready) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver();
                }
            });
        }
    }

    @Override
    public void setResultCallback(ResultCallback<? super R> resultCallback, long time, TimeUnit units) {
        setResultCallback(resultCallback);
    }
}
