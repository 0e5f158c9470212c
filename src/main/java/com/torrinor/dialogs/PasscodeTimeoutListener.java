/*
 * Receives the picker's display text after the passcode timeout is saved.
 */
package com.torrinor.dialogs;

public interface PasscodeTimeoutListener {
    public void onSelected(String selectedText);
}
