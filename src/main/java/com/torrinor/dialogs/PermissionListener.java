/*
 * Declares an interface with no methods.
 */
package com.torrinor.dialogs;

public interface PermissionListener {
}
