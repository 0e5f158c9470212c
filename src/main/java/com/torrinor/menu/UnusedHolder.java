/*
 * Declares an empty public class with no fields or methods.
 */
package com.torrinor.menu;

public class UnusedHolder {
}
