/*
 * Starts the upload of the selected paths only when the status code is exactly 122; any other code
 * leaves the activity as it is.
 */
package com.torrinor.activities;

/**
 * Starts the upload when called back with code 122
 */
class DataUploadRequestListener implements PermissionCallback {
    final DataUploadActivity activity;

    DataUploadRequestListener(DataUploadActivity dataUploadActivity) {
        activity = dataUploadActivity;
    }

    @Override
    public void onResult(int statusCode) {
        if (statusCode == 122)
            activity.uploadSelected();
    }
}
