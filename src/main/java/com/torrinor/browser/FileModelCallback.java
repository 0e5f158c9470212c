/*
 * Listens to the detail fragment's root-only file model and rebuilds its lists and details when
 * the root object changes. Added, modified and removed events are ignored, and events reach the
 * fragment only while it is resumed.
 */
package com.torrinor.browser;

import com.cyroza.common.util.LogUtils;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.core.ModelCallback;

class FileModelCallback extends ModelCallback {
    final FileDetailFragment fragment;

    FileModelCallback(FileDetailFragment fragment) {
        this.fragment = fragment;
    }

    // A change queued before onPause closed the model would reload the models of a paused fragment.
    @Override
    protected boolean shouldDispatch() {
        return fragment.isResumed();
    }

    @Override
    protected void onAdded(CloudObj item, int index) {

    }

    @Override
    protected void onModified(CloudObj item, int index) {

    }

    @Override
    protected void onRemoved(CloudObj item, int index) {

    }

    @Override
    protected void onRootUpdated(CloudObj item) {
        // The old path is kept so that a changed path reopens the file model on the new object;
        // the link and user models are rebuilt on every root update.
        final String oldPath = fragment.file.GetPath().AsNativePath();
        fragment.file = item;
        fragment.isLink = fragment.file.IsLink();
        fragment.loadLinkModel();
        fragment.loadUserModel();
        fragment.updateDetails();
        if (fragment.isLink) {
            fragment.linkAdapter.refresh();
            fragment.invalidateUserList();
        }
        if (!oldPath.equals(item.GetPath().AsNativePath())) {
            LogUtils.debug(
                    "File Model Root Updated " + fragment.file.GetDisplayName());
            fragment.loadFileModel();
        }
    }

}
