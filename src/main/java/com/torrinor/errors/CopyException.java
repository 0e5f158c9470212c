/*
 * Checked exception whose messages are read from app string resources. checkAccess tests
 * connectivity first and then account qualification, throwing the matching exception for the first
 * check that fails.
 */
package com.torrinor.errors;

import android.content.res.Resources;

import com.cyroza.common.util.ConnectivityHelper;
import com.torrinor.R;
import com.torrinor.core.CopyApplication;

public class CopyException extends Exception {
    public CopyException(String reason) {
        super(reason);
    }
    
    // 0: no internet connection, 1: account not verified
    public static CopyException forErrorCode (int code) {
        // This needs the application context to be available, because every message comes from its
        // resources.
        final Resources res = CopyApplication.getAppContext().getResources();
        switch (code) {
            case 0:
                return new CopyException(res.getString(R.string.no_internet));
            case 1:
                return new CopyException(res.getString(R.string.account_not_verified));
            // Any other code, including negative ones, yields the generic error message.
            default:
                return new CopyException(res.getString(R.string.error_has_occured));
        }
    }

    public static void checkAccess() throws CopyException {
        if(!ConnectivityHelper.isOnline()) throw forErrorCode(0);
        if(!CopyApplication.isQualified()) throw forErrorCode(1);
    }
}
