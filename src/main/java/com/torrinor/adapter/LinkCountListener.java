/*
 * On any cloud event, whatever its type, counts the links in the owner's link model that carry the
 * new-link status flag. It shows the count on header item 4 ("shared with me") and then asks the
 * owner to refresh the list.
 */
package com.torrinor.adapter;

import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.YLinkDb;
import com.torrinor.core.CloudEventAdapter;
import com.torrinor.photocopy.ItemState;

/**
 * Links count listener
 * 
 *
 */
class LinkCountListener extends CloudEventAdapter{
						
	final NavigationAdapter owner;
	
	LinkCountListener(final NavigationAdapter parent){
		owner = parent;
	}
	@Override
	protected void onEvent(final CallbackEvent eventType, final int counter) {
		// The count is reset first, so each event recounts from zero instead of adding to the
		// previous total.
		owner.selectedPosition = 0;
		for (int i = 0; i < owner.linkModel.GetCount(); i++) {
			CloudObj cobj = owner.linkModel.At(i);
			if(cobj.IsLink() && (cobj.GetLink().getFlags() & YLinkDb.FLAG.LINK_STATUS_NEW.swigValue()) != 0){
				owner.selectedPosition++;
			}
		}
		((ItemState)owner.headerItems.get(4)).setState(owner.selectedPosition);
		owner.postNotify();
	}

}
