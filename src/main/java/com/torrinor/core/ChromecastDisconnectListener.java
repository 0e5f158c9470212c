/*
 * Dialog button handler that records a Chromecast-disconnect analytics event and then returns the
 * CastController to its default route.
 */
package com.torrinor.core;

import android.content.DialogInterface;

import com.torrinor.R;
import com.torrinor.menu.AnalyticsTracker;

/**
 Listener to disconnect from Chromecast when the dialog button is clicked
 */
class ChromecastDisconnectListener implements DialogInterface.OnClickListener {
    final CastController owner;

    ChromecastDisconnectListener( CastController owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick( DialogInterface dialogInterface, int i ) {
        // The event is tracked before the route change, whichever button index i was pressed.
        AnalyticsTracker.getInstance()
                        .trackResourceEventDefault( R.string.category_app_action,
                                                    R.string.action_chromecast_disconnect );
        owner.selectDefaultRoute();
    }
}
