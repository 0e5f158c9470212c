/*
 * Dismisses the dialog when one is given and, for any button, returns the CastController to its
 * default route.
 */
package com.torrinor.core;

import android.content.DialogInterface;

/**
 Dismisses the dialog and disconnects from the Chromecast
 */
class ChromecastDismissListener implements DialogInterface.OnClickListener {
    final CastController owner;

    ChromecastDismissListener( CastController owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        if( dialog != null ) {
            dialog.dismiss();
        }
        owner.selectDefaultRoute();
    }
}
