/*
 * Holds a YError that subclasses or callers set; run passes it unchanged to onError.
 */
package com.torrinor.menu;

import com.torrinor.copyswig.YError;

/**
 * Runnable that hands its stored error to {@link #onError(YError)} when run.
 */
public abstract class ErrorRunnable implements Runnable{
    protected YError error;
    public abstract void onError(YError error);
    @Override
    public void run() {
        onError(error);
    }
}
