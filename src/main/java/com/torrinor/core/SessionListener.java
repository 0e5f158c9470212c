/*
 * Callbacks for cast readiness or error, plus access to a fragment manager.
 */
package com.torrinor.core;

import android.app.FragmentManager;

public interface SessionListener {
    void onCastReady();
    void onCastError();
    FragmentManager getFragmentManager();
}
