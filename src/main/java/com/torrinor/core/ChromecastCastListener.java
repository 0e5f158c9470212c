/*
 * When the receiver application disconnects, for any error code, the owning CastController falls
 * back to its default route. Status changes are ignored.
 */
package com.torrinor.core;

import com.google.android.gms.cast.Cast;

class ChromecastCastListener extends Cast.Listener {
    final CastController owner;

    ChromecastCastListener( CastController owner ) {
        super();
        this.owner = owner;
    }

    @Override
    public void onApplicationDisconnected( int errorCode ) {
        owner.selectDefaultRoute();
    }

    @Override
    public void onApplicationStatusChanged() {
    }
}
