/*
 * Holds the running counter that numbers the TYPE constants.
 */
package com.torrinor.copyswig;

@SuppressWarnings("all")
class YTransferDb$TYPE$SwigNext {
  static int next = 0;
  private YTransferDb$TYPE$SwigNext() {}
}
