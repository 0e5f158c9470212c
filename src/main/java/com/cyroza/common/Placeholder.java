/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyroza.common;

public final class Placeholder {
}
