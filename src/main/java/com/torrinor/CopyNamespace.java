/*
 * Declares an empty, final class with no fields or methods.
 */
package com.torrinor;

public final class CopyNamespace {
}
