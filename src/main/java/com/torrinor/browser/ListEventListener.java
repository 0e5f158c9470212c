/*
 * Updates a FileDetailFragment's link list area when the link adapter reports an event. The event
 * type and element count decide whether the list is shown, the sharing animation runs and the
 * progress indicator is hidden.
 */
package com.torrinor.browser;

import android.view.View;

import com.cyroza.common.util.LogUtils;
import com.torrinor.adapter.AdapterListener;
import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.copyswig.CloudObj;

/**
 * Class handling link list events
 */
class ListEventListener implements AdapterListener {
    final FileDetailFragment owner;

    ListEventListener(FileDetailFragment fileDetailFragment) {
        this.owner = fileDetailFragment;
    }

    @Override
    public void onEvent(CallbackEvent event, int elems) {
        // EVENT_LIST_FINISHED is not tested in the chain below, so it also reaches the final else
        // branch, which sets list visibility and animation from the count.
        if (event == CallbackEvent.EVENT_LIST_FINISHED)
            owner.hideProgress();

        // The refresh branches split by count; a negative count on a refresh matches none of them
        // and falls to the final else, which hides the list and stops the animation.
        if (event == CallbackEvent.EVENT_REFRESH_FINISHED && elems == 1) {
            //a single link
            owner.setUserListVisible(true);
        } else if (event == CallbackEvent.EVENT_REFRESH_FINISHED && elems == 0) {
            //no links
            owner.animateSharing(true);
            // With no links nothing else will end the loading state, so the progress indicator is
            // hidden here as well.
            owner.hideProgress();
        } else if (event == CallbackEvent.EVENT_REFRESH_FINISHED && elems > 1) {
            //several links
            owner.setUserListVisible(true);
        } else if (event == CallbackEvent.EVENT_REMOVE) {
            //removals need no view change
        } else if (event == CallbackEvent.EVENT_ADD) {
            //a link was added
            LogUtils.debug("Link Model Event Modify");
            owner.animateSharing(false);
            owner.setUserListVisible(true);
        } else {
            // Catch-all for other events: e.g. 3 elements shows the list with no animation, 0
            // hides the list and starts the animation.
            owner.setUserListVisible(elems > 0);
            owner.animateSharing(elems == 0);
        }
    }

    @Override
    public View provideView(CloudObj cloudObj, int position, int filter) {
        // The position is used directly as the child index, with no offset for scrolling.
        return owner.linkList.getChildAt(position);
    }
}
