/*
 * Callbacks for the start and the end of a logout, plus access to a fragment manager.
 */
package com.torrinor.core;

import android.app.FragmentManager;

public interface SessionListener {
    void onLogoutFinished();
    void onLogoutStarted();
    FragmentManager getFragmentManager();
}
