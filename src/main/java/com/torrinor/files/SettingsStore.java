/*
 * One shared instance that starts file actions on cloud objects: rename and delete through
 * confirmation dialogs, direct collection delete, upload confirmation and upload, and emailing the
 * owner of a user or revision view. Dialog actions hand their work to listener classes, which call
 * the API session and report back through the caller's callback. Uploads are sent to WorkerService
 * with an intent rather than run here. The application context is kept for strings and service
 * start, so no activity is held beyond a call.
 */
package com.torrinor.files;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyroza.common.util.LogUtils;
import com.torrinor.R;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CloudObjCollection;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.core.CopyApplication;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.InputDialog;
import com.torrinor.menu.CloudObjChecks;
import com.torrinor.menu.CloudObjErrorCallback;
import com.torrinor.menu.ErrorRunnable;
import com.torrinor.services.WorkerService;

import java.util.ArrayList;

public class SettingsStore {
    /**
     * Created on the first getInstance call and then reused.
     */
    private static SettingsStore instance;

    private Context context;

    private SettingsStore() {
        context = CopyApplication.getAppContext();
    }

    public static SettingsStore getInstance() {
        if (null == instance) {
            instance = new SettingsStore();
        }
        return instance;
    }

    public void renameItem(final Activity activity, CloudObj cloudObj, final CloudObjErrorCallback cb) {
        // The dialog is prefilled with the current name, and IsDir is passed along with it.
        InputDialog dialog = InputDialog.createWithDefaultText(context.getString(R.string.rename),
                context.getString(R.string.enternewname) + " " + cloudObj.GetDisplayName(), cloudObj.GetDisplayName(), cloudObj.IsDir());

        final CloudObj target = cloudObj;

        dialog.setListener(new RenameDialogListener(this, target, activity, cb));
        dialog.show(activity.getFragmentManager(), "Show input");
    }

    public void deleteItems(final Activity activity, CloudObjCollection collection, final ErrorRunnable cb) {
        String deleteTitle;

        // The collection must not be empty, since the single-item branch reads At(0).
        if (collection.Size() > 1) {
            deleteTitle = "Delete " + collection.Size() + " items?";

        } else {
            // Example: one item named notes.txt gives the title "Delete notes.txt?"; three items
            // give "Delete 3 items?".
            deleteTitle = "Delete " + collection.At(0).GetDisplayName() + "?";
        }

        String deleteMessage = (collection.Size() > 1 ? "These items" : collection.At(0).GetDisplayName()) + " will no longer be available.";
        ConfirmationDialog cd = ConfirmationDialog.create(deleteTitle, deleteMessage);

        // The deletion itself and the progress display happen in DeleteConfirmation once the user
        // agrees.
        DeleteConfirmation confirmation = new DeleteConfirmation(this, collection, activity, cb);
        cd.setListener(confirmation);
        cd.show(activity.getFragmentManager(), "confirmation");
    }

    public void deleteCollection(CloudObjCollection collection, final ErrorRunnable cb) {
        // Deletes with no confirmation or progress dialog; success reaches cb through
        // CollectionCallback.
        CopyApplication.getApiSession().delete(collection, new CollectionCallback(this, cb));
    }

    /**
     * Returns the upload paths whose file name already exists as a folder in the destination.
     */
    public ArrayList filterExistingFolders(ArrayList<String> filesToUpload, CloudObj destination) {
        ArrayList<String> potentialFolders = new ArrayList<String>();

        for (String file : filesToUpload) {
            // Example: destination /Photos and file /sdcard/Trip give /Photos/Trip; if a folder
            // exists there, /sdcard/Trip is returned.
            String destinationPath = destination.GetPath().AsNativePath() + "/" + CloudObjChecks.getFileNameFromPath(file);
            CloudObj target = CloudObjChecks.loadRootObj(destinationPath);

            // Paths with nothing at the target are skipped; existing non-folders are logged but
            // not returned.
            if (target == null) {
                continue;

            } else {
                LogUtils.warn("FILE EXISTS AT PATH " + destinationPath);

                if (target.IsDir()) {
                    potentialFolders.add(file);
                }
            }
        }

        return potentialFolders;
    }

    public void confirmUpload(final ArrayList<String> filesToUpload, final CloudObj destination, FragmentManager fm, final Runnable cb) {
        int nFiles = filesToUpload.size();

        // Example: two files to the personal root give "Would you like to upload 2 items to "
        // followed by the root_folder string and "?"; any other destination uses its display name.
        String message = "Would you like to upload "+ nFiles + " item" + (nFiles == 1 ? "" : "s") + " to " +
                (destination.GetPath().AsNativePath().equals(CopySwig.getFilePersonal().AsNativePath()) ? context.getString(R.string.root_folder) : destination.GetDisplayName())
                + "?";

        ConfirmationDialog cd = ConfirmationDialog.create("Upload Files", message);
        // Keeps the dialog across rotation, so the confirmation and its listener survive a
        // configuration change.
        cd.retainOnRotate = true;

        cd.setListener(
                new UploadConfirmation(this, filesToUpload, destination, cb, cd)
        );
        cd.show(fm, "upload_confirmation");
    }

    public void uploadFiles(ArrayList<String> paths, CloudObj destination) {
        Intent uploadIntent = new Intent(CopyApplication.getAppContext(), WorkerService.class);
        uploadIntent.setAction("com.torrinor.ACTION_UPLOAD");

        // The destination is sent as the value returned by getCptrAndReleaseOwnership, not as the
        // object itself.
        uploadIntent.putExtra("com.torrinor.EXTRA_DESTINATION", destination.getCptrAndReleaseOwnership());

        uploadIntent.putExtra("com.torrinor.EXTRA_FILES", paths);

        // Started from the application context, so the upload does not depend on the calling
        // activity.
        context.startService(uploadIntent);
    }

    public void uploadFile(String path, CloudObj destination) {
        ArrayList<String> paths = new ArrayList<String>(1);
        paths.add(path);

        uploadFiles(paths, destination);
    }

    public void emailOwner(Activity activity, CloudObj obj) {
        // Only user or revision views are accepted; any other object throws.
        if (!obj.IsViewUser() && !obj.IsViewRevision()) {
            throw new UnsupportedOperationException();
        }

        String emailAddress;

        if (obj.IsViewUser()) {
            emailAddress = obj.GetUser().getEmail();
        } else {
            // A revision view that is not a revision returns quietly without opening anything.
            if (!obj.IsRevision()) {
                return;
            }
            emailAddress = obj.GetRevision().getRevision().getCreatorEmail();
        }

        Intent notificationIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));

        try
        {
            // If no app handles mailto, the ActivityNotFoundException is swallowed and nothing
            // happens.
            activity.startActivity(notificationIntent);
        }
        catch(ActivityNotFoundException e)
        {
            // ignore
        }
    }
}
