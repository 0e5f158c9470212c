package com.torrinor.browser;

import com.cyroza.common.utils.AnimUtils;
import com.torrinor.R;
import com.torrinor.copyswig.ThumbnailInfo;
import com.torrinor.core.CallbackBase;
import com.torrinor.menu.ThumbnailUtils;

class ThumbnailCallback extends CallbackBase<ThumbnailInfo> {
    final FileDetailFragment fragment;

    ThumbnailCallback(FileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ThumbnailInfo thumbnailInfo) {
        if (!fragment.isDetached()) {
            try {
                fragment.thumbnail.setImageBitmap(ThumbnailUtils.toBitmap(thumbnailInfo));
                int animationTime = fragment.getResources().
                        getInteger(R.integer.cuda_animation_length_long);
                AnimUtils.animateWithDuration(fragment.thumbnail, R.animator.fade_in, animationTime);
            } catch (IllegalStateException e) {
                // getResources throws when the fragment is no longer attached
            }
        }
    }
}
