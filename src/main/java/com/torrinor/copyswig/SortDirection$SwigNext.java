/*
 * Holds the next code to give a SortDirection constant declared without an explicit value.
 */
package com.torrinor.copyswig;

class SortDirection$SwigNext {
  static int next;
  private SortDirection$SwigNext(){}
}
