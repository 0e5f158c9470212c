package com.torrinor.views;

public interface FileListItemView$OnFileListItemCheckedListener {
    void onFileListItemChecked(FileListItemView item);
}
