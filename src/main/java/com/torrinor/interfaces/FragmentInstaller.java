package com.torrinor.interfaces;

import android.support.v4.app.Fragment;

/**
 * A screen that its fragments tell when they come in and go (see UIController.installFragment).
 */
public interface FragmentInstaller
{
    void onFragmentInstalled(Fragment fragment);

    void onFragmentUninstalled(Fragment fragment);
}
