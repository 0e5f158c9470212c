/*
 * Carries a finished task's outcome to its callback as a runnable. The result travels as the
 * ArgumentRunnable argument and returns as execute's parameter.
 */
package com.torrinor.core;

import com.cyroza.common.core.ArgumentRunnable;
import com.torrinor.copyswig.YError;

class CallbackPoster extends ArgumentRunnable {
    final CloudObjService controller;
    final CallbackBase callback;
    final boolean success;
    final YError error;

    CallbackPoster( CloudObjService controller,
                    Object result,
                    CallbackBase callback,
                    boolean success,
                    YError error ) {
        super( result );
        this.controller = controller;
        this.callback = callback;
        this.success = success;
        this.error = error;
    }

    @Override
    public void execute( Object object ) {
        // When shouldDeliver is false, nothing is delivered, not even onStart. Otherwise onStart
        // always precedes exactly one of onResult or onError, and the stored YError is wrapped in
        // a CopyException on failure.
        if( callback.shouldDeliver() ) {
            callback.onStart();
            if( success ) {
                callback.onResult( object );
            } else {
                callback.onError( new CopyException( error ) );
            }
        }
    }
}
