/*
 * Holds the running counter that the YFavoriteDb$TYPE constructors use to number their constants.
 */
package com.torrinor.copyswig;

class YFavoriteDb$TYPE$SwigNext {
  static int next = 0;
  private YFavoriteDb$TYPE$SwigNext() {
  }
}
