/*
 * Single-method callback, onRefresh, taking no arguments and returning nothing.
 */
package com.torrinor.adapter;

public interface RefreshListener {
  void onRefresh();
}
