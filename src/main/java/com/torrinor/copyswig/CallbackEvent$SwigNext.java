/*
 * Running number for CallbackEvent constants, read and advanced as each constant is created.
 */
package com.torrinor.copyswig;

class CallbackEvent$SwigNext {
  static int next = 0;

  private CallbackEvent$SwigNext() {}
}
