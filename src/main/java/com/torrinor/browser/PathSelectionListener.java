/*
 * Receives the folder path that is current when the browser's positive button is pressed.
 */
package com.torrinor.browser;

public interface PathSelectionListener
{
  public abstract void selectPath(String path);
}
