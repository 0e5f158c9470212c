/*
 * Counter that LinkStatus constructors take successive values from, starting at 0.
 */
package com.torrinor.copyswig;

class YCloudApi$LinkStatus$SwigNext {
  static int next = 0;

  private YCloudApi$LinkStatus$SwigNext() {}
}
