/*
 * Callbacks that signal when item loading starts and when it finishes.
 */
package com.torrinor.fragments;

public interface BrowserFragment$LoadingItemsListener
{

    public abstract void onFinishedLoading();

    public abstract void onStartLoading();
}
