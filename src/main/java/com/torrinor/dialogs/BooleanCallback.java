/*
 * Declares a callback that receives a single boolean result.
 */
package com.torrinor.dialogs;

public interface BooleanCallback {
    public  void onResult(boolean result);
}
