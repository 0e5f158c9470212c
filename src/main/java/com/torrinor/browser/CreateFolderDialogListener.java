/*
 * Takes the name typed into a create-folder input dialog, checks it, and asks the owning
 * fragment's cloud service to create the folder inside the fragment's current object. A name that
 * fails the file-name check, or whose joined path is already known, is rejected with a toast.
 * Otherwise a CreateFolderCallback carrying this listener and the name reports the outcome.
 */
package com.torrinor.browser;

import android.os.Bundle;

import com.cyroza.common.util.ClipboardUtils;
import com.cyroza.common.util.ToastUtils;
import com.torrinor.R;
import com.torrinor.core.CopyApplication;
import com.torrinor.dialogs.InputDialogListener;
import com.torrinor.menu.AnalyticsTracker;
import com.torrinor.menu.CloudObjChecks;

/**
 * Handles the folder name entered in the create folder input dialog
 * and creates the folder in the current object. Will display messages with Toasts
 */

class CreateFolderDialogListener implements InputDialogListener {
    final CloudObjListFragment fragment;

    CreateFolderDialogListener(CloudObjListFragment slf) {
        this.fragment = slf;
    }

    @Override
    public void onConfirmed(Bundle args) {

        AnalyticsTracker.getInstance()
                .trackResourceEventDefault(R.string.category_file_action, R.string.action_create_folder);

        // The dialog returns the typed text in its argument bundle under this key.
        String name = args.getString("com.torrinor.dialogs.InputDialog.INPUT_DATA");

        // The name is checked before any path is built, so a rejected name never reaches the
        // existence lookup or the service.
        if (!ClipboardUtils.isSafeFileName(name)) {
            ToastUtils.showToastResource(R.string.folder_not_valid);

        } else {
            String newPath = fragment.currentObj.GetPath().AsNativePath() + "/" + name;

            // Example: current path /Docs and name Reports give /Docs/Reports; if that path
            // already exists, the error toast is shown instead of a create call.
            if (!CloudObjChecks.isLoadable(newPath)) {

                fragment.cloudService.createDirectory(fragment.currentObj, name, new CreateFolderCallback(this, name));

            } else {
                ToastUtils.showToast(CopyApplication.getAppContext().getString(R.string.create_folder_error) + " " + name);

            }
        }
    }

    @Override
    public void onCancelled() {

    }
}
