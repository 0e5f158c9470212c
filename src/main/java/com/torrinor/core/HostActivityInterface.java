/*
 * A host screen that reports whether it is active and accepts string commands.
 */
package com.torrinor.core;

public interface HostActivityInterface {
    boolean isTitleLocked();

    void updateTitle(String title);
}
