/*
 * Button callbacks for ConfirmationDialog; returning false lets onClick dismiss the dialog.
 */
package com.torrinor.dialogs;

public abstract class ConfirmationListener {
    public abstract boolean onPositive();

    public abstract boolean onNegative();

    public boolean onNeutral() {
        return false;
    }
}
