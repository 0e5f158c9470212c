package com.torrinor.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.torrinor.cloud.CloudApi;
import com.torrinor.models.Transfer;
import com.torrinor.runners.DownloadFileRunner2;
import com.torrinor.tasks.Task;
import com.torrinor.util.FileUtil;
import com.torrinor.util.LowPassBitrateEstimator;

/**
 * Downloads one cloud file into the app's cache behind a progress dialog, then hands its local
 * path to the listener, or, when made with an action, starts that action on it. The REST
 * version's blocking download dialog; the tree's BlockingDownloadDialog is the engine's.
 */
public class PathDownloadDialog extends DialogFragment implements CloudApi.TransferStatusListener, Task.TaskListener,
		Task.TaskErrorListener {
	public interface OnDownloadFinishedListener {
		void onDownloadFinished(String path);
	}

	private OnDownloadFinishedListener mListener;
	private Task mTask;
	private String mLocalPath;
	private volatile boolean mStopped;

	public static PathDownloadDialog create(String path) {
		return create(path, null);
	}

	public static PathDownloadDialog create(String path, String action) {
		PathDownloadDialog dialog = new PathDownloadDialog();
		Bundle args = new Bundle();
		args.putString("path", path);
		args.putString("action", action);
		dialog.setArguments(args);
		return dialog;
	}

	public void setOnDownloadFinishedListener(OnDownloadFinishedListener listener) {
		mListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		String path = getArguments().getString("path");
		String name = FileUtil.GetFileFromPath(path);
		mLocalPath = FileUtil.AppendPath(getActivity().getCacheDir().getAbsolutePath(), name);
		Transfer transfer = new Transfer(path, mLocalPath, Transfer.TYPE_DOWNLOAD, name);
		mTask = new Task(getActivity(), new DownloadFileRunner2(getActivity(), transfer, this,
				new LowPassBitrateEstimator()), (Task.TaskListener) this, this);
		mTask.execute();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("Downloading " + FileUtil.GetFileFromPath(getArguments().getString("path")));
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		mStopped = true;
		mTask.Cancel();
	}

	@Override
	public void onSizeKnown(long totalSize) {
		ProgressDialog dialog = (ProgressDialog) getDialog();
		if (dialog != null)
			dialog.setMax((int) (totalSize / 1024));
	}

	@Override
	public void onProgress(long bytesTransfered) {
		ProgressDialog dialog = (ProgressDialog) getDialog();
		if (dialog != null)
			dialog.setProgress((int) (bytesTransfered / 1024));
	}

	@Override
	public boolean isStopped() {
		return mStopped;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskSuccess(Task.TaskRunner runner) {
		String action = getArguments().getString("action");
		if (action != null && getActivity() != null)
			getActivity().startActivity(FileUtil.GetIntent(mLocalPath, action));
		else if (mListener != null)
			mListener.onDownloadFinished(mLocalPath);
		onTaskFail();
	}

	@Override
	public void onTaskFail() {
		if (isAdded())
			dismissAllowingStateLoss();
	}

	@Override
	public void onTaskError(Task.TaskRunner runner, String message) {
		if (getActivity() != null)
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
}
