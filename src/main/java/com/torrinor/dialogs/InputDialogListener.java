/*
 * Receives the arguments Bundle holding the entered text, or a cancel.
 */
package com.torrinor.dialogs;

import android.os.Bundle;

public interface InputDialogListener {
    void onConfirmed(Bundle bundle);
    void onCancelled();
}
