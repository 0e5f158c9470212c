/*
 * Holds the counter that CompanyRole's constructors read and advance while its constants are
 * created, starting at 0.
 */
package com.torrinor.copyswig;

class CompanyRole$SwigNext {
  private CompanyRole$SwigNext() {}

  static int next = 0;
}
