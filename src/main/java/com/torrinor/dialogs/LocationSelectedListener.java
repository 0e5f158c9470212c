/*
 * Receives the path of the storage location the user confirmed.
 */
package com.torrinor.dialogs;

public interface LocationSelectedListener {
    public void onLocationSelected (String location);
}
