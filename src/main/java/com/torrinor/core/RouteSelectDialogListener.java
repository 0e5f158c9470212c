/*
 * Handles a tap in the route picker dialog. It takes the route at the tapped position from the
 * adapter, asks the controller to select it, closes the dialog and records a connect event in
 * analytics.
 */
package com.torrinor.core;

import android.content.DialogInterface;
import android.support.v7.media.MediaRouter;

import com.torrinor.R;
import com.torrinor.adapter.SimpleTwoLineAdapter;
import com.torrinor.menu.AnalyticsTracker;

class RouteSelectDialogListener implements DialogInterface.OnClickListener {
    final CastController owner;
    final SimpleTwoLineAdapter adapter;

    RouteSelectDialogListener(CastController owner, SimpleTwoLineAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        // The adapter items must be MediaRouter routes, because the cast would otherwise throw
        // before any selection happens.
        MediaRouter.RouteInfo route = (MediaRouter.RouteInfo) adapter.getItem(position);
        owner.selectRoute(route);

        if (dialog != null) {
            dialog.dismiss();
        }

        AnalyticsTracker.getInstance().trackResourceEventDefault(
                R.string.category_app_action, R.string.action_chromecast_connect);
    }
}
