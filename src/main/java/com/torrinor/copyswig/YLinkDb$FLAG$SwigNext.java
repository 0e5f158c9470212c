/*
 * Holds a shared counter with the next value for flag constants built without one.
 */
package com.torrinor.copyswig;

class YLinkDb$FLAG$SwigNext {
    static int next = 0;
    private YLinkDb$FLAG$SwigNext() {
    }
}
