/*
 * Counter that LinkPermission constructors take successive values from, starting at 0.
 */
package com.torrinor.copyswig;

class YCloudApi$LinkPermission$SwigNext {
  static int next = 0;

  private YCloudApi$LinkPermission$SwigNext() {}
}
