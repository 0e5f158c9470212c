/*
 * Supplies empty handlers for added, modified and removed objects, so subclasses only need to
 * implement onEvent, which stays abstract.
 */
package com.torrinor.core;

import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.copyswig.CloudObj;

@SuppressWarnings("UnusedDeclaration")
public abstract class CloudEventAdapter extends ModelCallback {
    @Override
    protected void onAdded( CloudObj obj, int index ) {
    }

    @Override
    protected void onModified( CloudObj obj, int index ) {
    }

    @Override
    protected void onRemoved( CloudObj obj, int index ) {
    }

    @Override
    protected abstract void onEvent( CallbackEvent event, int index );
}
