/*
 * Delivers a fetched user thumbnail to UserPermissionDialog, falling back to the default image on
 * error.
 */
package com.torrinor.dialogs;

import com.torrinor.copyswig.ThumbnailInfo;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyException;

class ThumbnailCallback extends CallbackBase {
    final UserPermissionDialog dialog;

    ThumbnailCallback(UserPermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a ThumbnailInfo, or the cast throws ClassCastException.
        ThumbnailInfo thumbnailInfo = (ThumbnailInfo) result;
        applyThumbnail(thumbnailInfo);
    }

    public void applyThumbnail(ThumbnailInfo result) {
        dialog.loadThumbnail(result);
    }

    @Override
    public void onError(CopyException exception) {
        super.onError(exception);
        // A null thumbnail makes the dialog show its default user image.
        dialog.loadThumbnail(null);
    }

    @Override
    public boolean shouldDeliver() {
        // Results stop being delivered once the dialog is detached.
        return !dialog.isDetached();
    }
}
