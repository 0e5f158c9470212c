package com.torrinor.fragments;

import com.torrinor.models.LinkObject;

/**
 * Told which object of a link the user picked in a {@link LinkFragment}.
 */
public interface LinkFragmentListener {
    void updateLinkFragment(LinkObject link);
}
