/*
 * Activity that only hosts a confirmation dialog. It reads startId from its launching intent and,
 * on confirmation, cancels that entry in the global download queue. Either answer finishes the
 * activity.
 */
package com.torrinor.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torrinor.GlobalFS;
import com.torrinor.dialogs.ConfirmationDialog;

public class DownloadUploadQueue extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getExtras returns null for an intent with no extras, so the launcher must supply at
		// least startId.
		Bundle args = getIntent().getExtras();
		args.getInt("type");
		final int startId = args.getInt("startId");
		args.getString("file_name");

		final ConfirmationDialog dialog = ConfirmationDialog.create("Confirm", "Are you sure you would like to cancel the download?");
		dialog.setConfirmationListener(new ConfirmationDialog.ConfirmationListener() {
			@Override
			public void onConfirmed() {
				GlobalFS.getInstance().getDownloadQueue().cancelDownload(startId);
				finish();
			}

			@Override
			public void onCanceled() {
				finish();
			}
		});
		dialog.show(getFragmentManager(), "dialog");
	}
}
