/*
 * Receives selection clears and the new selected count after each change.
 */
package com.torrinor.adapter;

public interface SelectionListener {
  void onSelectionCleared();

  void onSelectionCountChanged(int selectionCount);
}
