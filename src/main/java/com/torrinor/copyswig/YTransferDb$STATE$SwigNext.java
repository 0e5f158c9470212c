/*
 * Holds the running counter that numbers the STATE constants.
 */
package com.torrinor.copyswig;

@SuppressWarnings("all")
class YTransferDb$STATE$SwigNext {
  static int next = 0;
  private YTransferDb$STATE$SwigNext() {}
}
