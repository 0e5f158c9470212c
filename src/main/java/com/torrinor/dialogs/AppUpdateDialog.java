/*
 * Dialog that shows a required app version. When its update button is pressed, it starts a
 * VersionUpdateService.UpdateDownloadTask to fetch the given URL into the app's cache folder on
 * external storage. The version and URL travel in the fragment arguments set by create and are
 * read back in onCreate, so they survive re-creation of the fragment. Cancelling the dialog
 * cancels any running download and finishes the host activity.
 */
package com.torrinor.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrinor.R;
import com.torrinor.services.VersionUpdateService;
import com.torrinor.util.CompatUtil;

import java.io.File;

public class AppUpdateDialog extends DialogFragment implements
		View.OnClickListener {
	private String mVersion;
	private String mUrl;

	/**
	 * Use this instead of the constructor. The bundle is attached before it is filled, and that
	 * same bundle object receives both strings.
	 */
	public static DialogFragment create(String version, String url) {
		DialogFragment frag = new AppUpdateDialog();
		Bundle args = new Bundle();
		frag.setArguments(args);
		args.putString("version", version);
		args.putString("url", url);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVersion = getArguments().getString("version");
		mUrl = getArguments().getString("url");

		// The Holo light dialog theme is applied only when CompatUtil.isHoneyComb() is true;
		// otherwise the default style stays.
		if (CompatUtil.isHoneyComb()) {
			setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.update_dialog, container, false);
		((TextView) view.findViewById(R.id.version_text)).setText(mVersion);
		mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
		mUpdateButton = (Button) view.findViewById(R.id.update_button);
		
		// The progress bar stays hidden until a download starts.
		mProgress.setVisibility(View.GONE);
		
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setTitle("Required Update");
		// Touching outside cancels the dialog, which through onCancel also finishes the activity.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (mUpdateTask!=null) {
			mUpdateTask.cancel(true);
		}
		// Closes the host activity on every cancel, whether or not a download had started.
		getActivity().finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		mUpdateButton.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		mUpdateButton.setOnClickListener(null);
		super.onPause();
	}

	
	private VersionUpdateService.UpdateDownloadTask mUpdateTask;
	ProgressBar mProgress;
	Button mUpdateButton;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.update_button) {
			// Disabling the button stops a second tap from starting another download task.
			mUpdateButton.setEnabled(false);
			mProgress.setVisibility(View.VISIBLE);
			// The target folder is Android/data/<package name>/cache/ under the external storage
			// root.
			File cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/"+getActivity().getPackageName()+"/cache/");
			mUpdateTask = new VersionUpdateService.UpdateDownloadTask(getActivity(), mUrl,
					new UpdateDownloadListener(this), cacheDir);
			mUpdateTask.execute();
		}
	}

	public interface DownloadListener extends VersionUpdateService.DownloadListener {
		/**
		 * Called when download progress updates.
		 * @param completed The number of bytes completed.
		 * @param total The total number of bytes.
		 */
		public void onProgressUpdate(int completed, int total);

		/**
		 * Called if the download failed due to an exception.
		 * @param e The exception causing the failure.
		 */
		public void onFail(Exception e);

		/**
		 * Called upon download completion.
		 * @param uri The downloaded file.
		 */
		public void onFinish(Uri uri);
	}
}
