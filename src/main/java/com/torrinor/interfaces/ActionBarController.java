package com.torrinor.interfaces;

/**
 * Sets the title on the action bar of the screen that hosts a fragment.
 */
public interface ActionBarController {
    void setTitle(String title);
}
