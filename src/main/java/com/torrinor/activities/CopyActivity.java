package com.torrinor.activities;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import com.torrinor.menu.DataSync;
import com.torrinor.menu.NetworkUtil;

/**
 * Base of the app's screens: an AppCompat activity that asks for runtime permissions and
 * remembers whether the passcode screen is pending over it.
 */
public class CopyActivity extends AppCompatActivity {
    private final SparseArray<PermissionCallback> permissionCallbacks = new SparseArray<PermissionCallback>();
    private boolean passcodePending;

    protected void setPasscodePending() {
        passcodePending = true;
    }

    protected void clearPasscodePending() {
        passcodePending = false;
    }

    /**
     * Re-checks the passcode timeout and marks the passcode pending when it is on and has run out.
     */
    protected void checkSession() {
        if (NetworkUtil.isPasscodeEnabled() && !DataSync.checkTimeout()) {
            setPasscodePending();
        }
    }

    /**
     * Returns true when the permission is already granted. Otherwise asks for it, and the callback,
     * if any, gets the request code once the user grants it.
     */
    public boolean requestPermission(String permission, int requestCode, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (callback != null) {
            permissionCallbacks.put(requestCode, callback);
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = permissionCallbacks.get(requestCode);
        permissionCallbacks.remove(requestCode);
        if (callback != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(requestCode);
        }
    }
}
