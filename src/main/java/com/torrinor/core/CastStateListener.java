/*
 * Callbacks for cast route changes, failed launches, connecting, disconnects and resumed sessions.
 */
package com.torrinor.core;

public interface CastStateListener {
    void onRoutesChanged();
    void onLaunchFailed();
    void onSessionResumed();

    // A receiver launch has started; screens without a connecting state ignore it.
    default void onConnecting() {
    }

    // The cast session was torn down; screens that only follow route changes ignore it.
    default void onDisconnected() {
    }
}
