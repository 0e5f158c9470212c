/*
 * Holds the next code to give a SortTypes constant declared without an explicit value.
 */
package com.torrinor.copyswig;

class SortTypes$SwigNext {
  static int next;
  private SortTypes$SwigNext(){}
}
