package com.torrinor.fragments;

import java.util.ArrayList;

public interface FileBrowserFragment$Callback {

    public abstract void onFolderSelected(ArrayList<String> paths, String destPath);
}
