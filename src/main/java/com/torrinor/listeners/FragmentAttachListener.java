package com.torrinor.listeners;

import android.support.v4.app.Fragment;

/**
 * An activity told when one of its fragments is attached to it or detached from it.
 */
public interface FragmentAttachListener {
    void onFragmentAttached(Fragment fragment);

    void onFragmentDetached(Fragment fragment);
}
