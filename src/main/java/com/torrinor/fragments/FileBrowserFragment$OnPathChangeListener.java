package com.torrinor.fragments;

public interface FileBrowserFragment$OnPathChangeListener {

    public abstract void onPathChanged();
}
