/*
 * Base for operation callbacks. Subclasses supply onResult and may override onStart, onError and
 * shouldDeliver.
 */
package com.torrinor.core;

import com.cyroza.common.util.LogUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.copyswig.COPY_CLOUDSYNC_CCODE;

public abstract class CallbackBase {
    /**
     Callback for results
     */
    public abstract void onResult( Object result );

    /**
     Called before a result or an error is delivered
     */
    public void onStart() {
    }

    /**
     Callback for an error

     @param error error object, check its values for reason
     */
    public void onError( CopyException error ) {
        // An invalid auth token logs the whole application out, and maintenance mode shows a
        // toast. Every error, these two included, is then logged. Overrides that skip super lose
        // this handling.
        if( error.getCode() == COPY_CLOUDSYNC_CCODE.CSMERR_INVALID_AUTH_TOKEN.swigValue() ) {
            CopyApplication.logout();
        } else if( error.getCode() == COPY_CLOUDSYNC_CCODE.CSMERR_MAINTENANCE_MODE.swigValue() ) {
            ToastUtils.showToastResource( R.string.maintenance_mode_error );
        }
        LogUtils.error( error.getMessage() );
    }

    public boolean shouldDeliver() {
        return true;
    }
}
