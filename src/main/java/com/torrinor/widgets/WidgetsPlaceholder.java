/*
 * Declares an empty package-private class with no members.
 */
package com.torrinor.widgets;

class WidgetsPlaceholder {
}
