/*
 * Opens a cloud file by downloading it through a dialog, then viewing it in another app, and later
 * offers to upload it back if it was edited. open() stores the cloud path, and
 * onDownloadFinished() records the local file and its modification time. It then launches a viewer
 * directly, or first asks for a MIME type when no app handles the file. checkFileChanges()
 * compares the file's current modification time with that record and, on confirmation, uploads the
 * file into the cloud folder of the original path.
 */
package com.torrinor.controllers;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;

import com.torrinor.activities.MainActivity2;
import com.torrinor.cloud.CopyCloud;
import com.torrinor.dialogs.ConfirmationDialog;
import com.torrinor.dialogs.ConfirmationDialog.ConfirmationListener;
import com.torrinor.dialogs.OpenasDialog;
import com.torrinor.dialogs.OpenasDialog.OnTypeChosenListener;
import com.torrinor.dialogs.PathDownloadDialog;
import com.torrinor.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class FileOpener implements PathDownloadDialog.OnDownloadFinishedListener,
        ConfirmationDialog.ConfirmationListener, OpenasDialog.OnTypeChosenListener {

    private static final String DOWNLOAD_TAG = "com.torrinor.controllers.FileOpener.DOWNLOAD";
    private static final String OPEN_AS_TAG = "com.torrinor.controllers.FileOpener.OPEN_AS";
    private static final String CONFIRMATION_TAG =
        "com.torrinor.controllers.FileOpener.CONFIRM";
    public static final int OPENED_FILE_REQUEST_ID = 45;

    private String  mCloudPath;
    private MainActivity2 mActivity;
    private FragmentManager mFragmentManager;
    private File    mLastOpenedFile;
    /**
     * Baseline taken right after download; checkFileChanges treats only a strictly later time as
     * an edit.
     */
    private long    mLastOpenedFileLastModified;
    /**
     * Kept in a field so onConfirm can dismiss the same dialog it was called from.
     */
    private ConfirmationDialog dialog;

    public FileOpener(MainActivity2 activity) {
        mActivity = activity;
        mFragmentManager = mActivity.getSupportFragmentManager();
    }

    public void open(String cloudPath) {
        mCloudPath = cloudPath;
        PathDownloadDialog dialog = PathDownloadDialog.create(mCloudPath);
        dialog.setOnDownloadFinishedListener(this);
        dialog.show(mFragmentManager, DOWNLOAD_TAG);
    }

    @Override
    public void onDownloadFinished(String path) {
        mLastOpenedFile = new File(path);
        // The time is read before the viewer starts, so any save made in that app shows up as a
        // newer time.
        mLastOpenedFileLastModified = mLastOpenedFile.lastModified();
        if (FileUtil.isViewIntentAvailable(mActivity, path)) {
            Intent i = FileUtil.GetIntent(mLastOpenedFile.getAbsolutePath(), Intent.ACTION_VIEW);
            startActivity(i);
        } else {
            // Fallback when no app accepts a plain view intent for this path; the user's choice
            // comes back through onTypeChosen.
            OpenasDialog dialog = new OpenasDialog();
            dialog.setOnTypeChosenListener(this);
            dialog.show(mFragmentManager, OPEN_AS_TAG);
        }
    }

    @Override
    public void onTypeChosen(String mimetype) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The downloaded file is paired with the type the user chose instead of one derived from
        // the file.
        i.setDataAndType(Uri.fromFile(mLastOpenedFile), mimetype);
        startActivity(i);
    }

    private void startActivity(Intent i) {
        mActivity.startActivityForResult(i, 88);
    }

    public void checkFileChanges() {
        if (mLastOpenedFile != null) {
            // Nothing happens unless a file has been opened; the prompt cannot be cancelled by
            // tapping outside, so the user has to answer it.
            if (mLastOpenedFile.lastModified() > mLastOpenedFileLastModified) {
                dialog = ConfirmationDialog.create("File Changed", "File \"" +
                        FileUtil.GetFileFromPath(mCloudPath) + "\" has changed.  Would you like to upload it now?");
                dialog.setCancelable(false);
                dialog.setConfirmationListener(this);
                dialog.show(mActivity.getFragmentManager(), CONFIRMATION_TAG);
            }
        }
    }

    @Override
    public boolean onConfirm() {
        ArrayList<String> paths = new ArrayList<String>(1);
        paths.add(mLastOpenedFile.getAbsolutePath());
        // No remove path is set, so Uploader builds no cloud paths; the upload is described by the
        // local path, its file name and the parent folder of the original cloud path.
        String destPath = FileUtil.RemoveFileFromPath(mCloudPath);
        new CopyCloud.Uploader(mActivity)
                .setPaths(paths)
                .setDestinationPath(destPath)
                .transfer();
        dialog.dismiss();
        return true;
    }

    @Override
    public boolean onCancel() {
        // Declining leaves the edited local file in place and uploads nothing.
        return false;
    }

}
