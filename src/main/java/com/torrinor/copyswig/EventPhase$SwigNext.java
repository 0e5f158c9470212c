/*
 * Keeps the code counter for EventPhase, because enum constructors cannot use the enum's own
 * static fields.
 */
package com.torrinor.copyswig;

class EventPhase$SwigNext {
  static int next = 0;

  private EventPhase$SwigNext() {}
}
