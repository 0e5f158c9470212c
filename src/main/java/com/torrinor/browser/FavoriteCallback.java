/*
 * Runs after a favorite toggle and repaints the pin button to match the file's new favorite state.
 */
package com.torrinor.browser;

import com.torrinor.R;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyException;
import com.torrinor.menu.CloudObjChecks;

class FavoriteCallback extends CallbackBase {
    final FileDetailFragment fragment;

    FavoriteCallback(FileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object v) {
        // Reloading by path gives a fresh object whose IsFavorite reflects the change; a favorite
        // gets sea blue and the pin icon, anything else gets smoke and the unpinned icon.
        fragment.file = CloudObjChecks.loadRootObj(fragment.file.GetPath().AsNativePath());
        fragment.syncButton.setTextColor(
                fragment.getResources().getColor(
                        fragment.file.IsFavorite() ?
                                R.color.sea_blue : R.color.smoke));
        fragment.syncButton.setText(
                fragment.getResources().getText(
                        fragment.file.IsFavorite() ?
                                R.string.icon_pin : R.string.icon_pinno));
    }

    @Override
    public void onError(CopyException e) {
        super.onError(e);
    }
}
