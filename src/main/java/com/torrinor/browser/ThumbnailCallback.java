/*
 * Shows the thumbnail fetched for the detail fragment by decoding the result into a bitmap and
 * fading it in over the long animation length.
 */
package com.torrinor.browser;

import com.cyroza.common.util.AnimUtils;
import com.torrinor.R;
import com.torrinor.copyswig.ThumbnailInfo;
import com.torrinor.core.CallbackBase;
import com.torrinor.menu.ThumbnailHelper;

class ThumbnailCallback extends CallbackBase {
    final FileDetailFragment fragment;

    ThumbnailCallback(FileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        ThumbnailInfo thumbnailInfo = (ThumbnailInfo) result;
        // Skipped once the fragment is detached, so a late result leaves the view alone.
        if (!fragment.isDetached()) {
            try {
                fragment.thumbnail.setImageBitmap(ThumbnailHelper.decodeThumbnailInfo(thumbnailInfo));
                int animationTime = fragment.getResources().
                        getInteger(R.integer.cuda_animation_length_long);
                AnimUtils.animateViewWithDuration(fragment.thumbnail, R.animator.fade_in, animationTime);
            } catch (IllegalStateException e) {
                // getResources throws when the fragment is no longer attached
            }
        }
    }
}
