/*
 * Drives a download dialog from numbered result codes: 3 opens the dialog and 0 updates its
 * progress. Code 1 closes it and hands the file path to the listener. Code 2 closes it and shows
 * the error text in a toast.
 */
package com.torrinor.util;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.torrinor.dialogs.DownloadDialog;

/**
 * Updates the download progress dialog from received result codes.
 */
public class DownloadProgressHandler {

	public interface FileLaunchListener {
		/**
		 * Called after a file has finished downloading, with the path of the file.
		 */
		public void onFileLaunch(String filePath);
	}

	private DownloadDialog mProgressDialog;
	private boolean mCancelListenerSet = false;
	private FragmentActivity mActivity;
	private FileLaunchListener mListener;
	
	public DownloadProgressHandler(FragmentActivity activity, FileLaunchListener listener) {
		mActivity = activity;
		// Finds a dialog already shown under the "downloaddialog" tag, e.g. after the activity is
		// recreated, so progress keeps updating it.
		mProgressDialog = (DownloadDialog)mActivity.getSupportFragmentManager().findFragmentByTag("downloaddialog");
		mListener = listener;
	}
	
	public void onReceiveResult(int resultCode, Bundle data) {
		switch (resultCode) {
			case 0: // progress
				long max = data.getLong("max");
				long progress = data.getLong("progress");

				if (mProgressDialog != null) {
					ProgressDialog pd = (ProgressDialog) mProgressDialog.getDialog();
					// The fragment may exist while its dialog is not yet created or already gone,
					// so progress is then dropped.
					if (pd != null) {
						pd.setMax((int)max);
						pd.setProgress((int)progress);
					}
				}
				break;
			case 1: // success
				if (mProgressDialog != null) {
					if (mProgressDialog.getDialog() != null) {
						mProgressDialog.dismiss();
					}
					// Cleared so a later result does not dismiss a dialog that is already closed.
					mProgressDialog = null;
				}
				
				String filePath = data.getString("path");
				mListener.onFileLaunch(filePath);
			break;
			case 2: // failure
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				String error = data.getString("error");
				Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
			break;
			case 3: // starting download
				mProgressDialog = DownloadDialog.newInstance(data.getString("file"));
				mCancelListenerSet = false;
				// Uses the same tag that the constructor looks up, so a new handler can reattach
				// to this dialog.
				mProgressDialog.show(mActivity.getSupportFragmentManager(), "downloaddialog");
			break;
		}
	}
	
	public void release() {	
		// Drops the activity and listener references.
		mActivity = null;
		mListener = null;
	}
}
