/*
 * Rebuilds the owning adapter's bottom items on every cloud event it receives, whatever the event
 * type.
 */
package com.torrinor.adapter;

import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.core.CloudEventAdapter;

class ReloadListener extends CloudEventAdapter{
			
	final NavigationAdapter owner;
	
	ReloadListener(final NavigationAdapter parent){
		owner = parent;
	}
	@Override
	protected void onEvent(final CallbackEvent eventType, final int counter) {
		owner.buildBottomItems();
	}

}
