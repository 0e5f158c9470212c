package com.torrinor.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.torrinor.runners.Runner;

/**
 * Runs a runner off the main thread and tells its listeners, on the main thread, when it starts
 * and how it ended: success, or failure with the error's message.
 */
public class Task extends AsyncTask<Void, Void, Exception> {
	public interface TaskRunner {
		void Run() throws Exception;

		void Cancel();

		boolean IsCancelled();
	}

	public interface TaskListener {
		void onTaskStart();

		void onTaskSuccess(TaskRunner runner);

		void onTaskFail();
	}

	public interface TaskErrorListener {
		void onTaskError(TaskRunner runner, String message);
	}

	private final TaskRunner mRunner;
	private final TaskListener mListener;
	private final TaskErrorListener mErrorListener;
	private Handler.Callback mSuccessCallback;
	private Handler.Callback mFailureCallback;

	public Task(Context context, TaskRunner runner, TaskListener listener, TaskErrorListener errorListener) {
		mRunner = runner;
		mListener = listener;
		mErrorListener = errorListener;
	}

	public Task(Context context, TaskRunner runner, Handler.Callback onSuccess, Handler.Callback onFailure) {
		this(context, runner, (TaskListener) null, null);
		mSuccessCallback = onSuccess;
		mFailureCallback = onFailure;
	}

	private void callBack(Handler.Callback callback) {
		if (callback != null)
			callback.handleMessage(Message.obtain(null, 0,
					mRunner instanceof Runner ? ((Runner) mRunner).mObject : null));
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null)
			mListener.onTaskStart();
	}

	@Override
	protected Exception doInBackground(Void... params) {
		try {
			mRunner.Run();
			return null;
		} catch (Exception e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(Exception error) {
		if (error == null && !mRunner.IsCancelled()) {
			if (mListener != null)
				mListener.onTaskSuccess(mRunner);
			callBack(mSuccessCallback);
			return;
		}
		if (mListener != null)
			mListener.onTaskFail();
		if (error != null && mErrorListener != null)
			mErrorListener.onTaskError(mRunner, error.getMessage());
		callBack(mFailureCallback);
	}

	public void Cancel() {
		mRunner.Cancel();
		cancel(false);
	}
}
