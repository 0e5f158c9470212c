/*
 * Holds the next code for a TransferFlags constant declared without an explicit value.
 */
package com.torrinor.copyswig;

class TransferFlags$SwigNext {
  static int next;
  private TransferFlags$SwigNext(){}
}
