package com.torrinor.view;

/**
 * Receives the new integer value each time the watched value changes.
 */
public interface ValueCallback {
    public void onValueChanged(int newValue);
}
