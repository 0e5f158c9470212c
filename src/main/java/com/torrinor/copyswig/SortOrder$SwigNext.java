/*
 * Keeps the code counter for SortOrder, because enum constructors cannot use the enum's own static
 * fields.
 */
package com.torrinor.copyswig;

class SortOrder$SwigNext {
  static int next = 0;

  private SortOrder$SwigNext() {}
}
