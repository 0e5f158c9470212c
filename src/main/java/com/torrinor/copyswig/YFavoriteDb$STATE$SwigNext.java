/*
 * Holds the running counter that the YFavoriteDb$STATE constructors use to number their constants.
 */
package com.torrinor.copyswig;

class YFavoriteDb$STATE$SwigNext {
  static int next = 0;
  private YFavoriteDb$STATE$SwigNext() {
  }
}
