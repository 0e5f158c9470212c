/*
 * A host screen whose toolbar title the browser sets, unless the screen holds the title for an alert.
 */
package com.torrinor.core;

public interface HostActivityInterface {
    boolean isTitleLocked();

    void updateTitle(String title);
}
