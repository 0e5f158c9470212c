/*
 * Counter that LinkRecipientType constructors take successive values from, starting at 0.
 */
package com.torrinor.copyswig;

class YCloudApi$LinkRecipientType$SwigNext {
  static int next = 0;

  private YCloudApi$LinkRecipientType$SwigNext() {}
}
