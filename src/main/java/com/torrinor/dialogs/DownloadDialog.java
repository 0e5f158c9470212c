/*
 * Shows a cancelable progress dialog with a horizontal, determinate bar whose message names the
 * file given to newInstance. The name is stored in the fragment arguments, so it is still there
 * when the fragment is re-created. Cancelling sends the com.torrinor.intent.canceldownload
 * broadcast so that a registered receiver can stop the transfer.
 */
package com.torrinor.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.torrinor.R;

public class DownloadDialog extends DialogFragment {
	
	private static final String KEY_FILENAME = "filename";
	
	public static DownloadDialog newInstance(final String fileName) {
		// A null name is rejected here, so onCreateDialog can always format its message with a
		// real value.
		if (fileName == null) throw new IllegalArgumentException("fileName must not be null.");
		
		DownloadDialog d = new DownloadDialog();
		Bundle args = new Bundle();
		args.putString(KEY_FILENAME, fileName);
		d.setArguments(args);
		return d;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog pd = new ProgressDialog(getActivity());
		String fileName = getArguments().getString(KEY_FILENAME);
		pd.setTitle(R.string.download_dialog);
		pd.setMessage(getString(R.string.downloading_n, fileName));
		pd.setIndeterminate(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setCancelable(true);
		return pd;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		Intent intent = new Intent("com.torrinor.intent.canceldownload");
		// The broadcast goes out before the superclass handles the cancel, while getActivity() is
		// still attached.
		getActivity().sendBroadcast(intent);
		super.onCancel(dialog);
	}
}
