/*
 * Callback carrying one integer status code; DataUploadRequestListener acts only on 122.
 */
package com.torrinor.activities;

public interface PermissionCallback {
    void onResult(int statusCode);
}
