/*
 * Hook the browser fragment calls on its list just before opening a tapped folder.
 */
package com.torrinor.browser;

public interface BeforeNavigateListener
{
  public abstract void onBeforeNavigate();
}
