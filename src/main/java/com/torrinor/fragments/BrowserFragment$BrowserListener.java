/*
 * Host callbacks: info-pane query, object selection with string and int, and going up.
 */
package com.torrinor.fragments;

public interface BrowserFragment$BrowserListener
{

    public abstract boolean hasInfoPane();

    public abstract void onObjectSelected(String s, int i);

    public abstract void upDirectory();
}
