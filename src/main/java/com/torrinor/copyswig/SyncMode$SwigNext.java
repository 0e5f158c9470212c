/*
 * Keeps the code counter for SyncMode, because enum constructors cannot use the enum's own static
 * fields.
 */
package com.torrinor.copyswig;

class SyncMode$SwigNext {
  static int next = 0;

  private SyncMode$SwigNext() {}
}
