/*
 * Callbacks for cast route changes, failed launches and resumed sessions.
 */
package com.torrinor.core;

public interface CastStateListener {
    void onRoutesChanged();
    void onLaunchFailed();
    void onSessionResumed();
}
