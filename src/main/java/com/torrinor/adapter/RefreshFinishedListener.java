/*
 * Rebuilds the owning adapter's company items when a refresh or a list operation reports that it
 * has finished; every other event type is ignored.
 */
package com.torrinor.adapter;

import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.core.CloudEventAdapter;

class RefreshFinishedListener extends CloudEventAdapter{
	
	final NavigationAdapter owner;
	
	RefreshFinishedListener(final NavigationAdapter parent){
		owner = parent;
	}
	@Override
	protected void onEvent(final CallbackEvent eventType, final int counter) {
		if (eventType == CallbackEvent.EVENT_REFRESH_FINISHED
				|| eventType == CallbackEvent.EVENT_LIST_FINISHED) {
			owner.buildCompanyItems();
		}
	}
	
}
