/*
 * Told which FileListItemView a completed swipe has checked.
 */
package com.torrinor.view;

public interface FileItemCheckedListener {
    public void onItemChecked(FileListItemView fileListItemView);
}
