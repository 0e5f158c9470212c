/*
 * Single callback that receives an int when an action-bar item is pressed.
 */
package com.torrinor.fragments;

public interface FakeActionBarFragment$ActionBarListener
{

    public abstract void onActionBarItemPress(int i);
}
