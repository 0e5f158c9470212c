/*
 * Running number for Actions constants, kept outside the enum because enum constructors cannot
 * read the enum's own non-constant static fields.
 */
package com.torrinor.copyswig;

class Actions$SwigNext {
  static int next = 0;

  private Actions$SwigNext() {}
}
