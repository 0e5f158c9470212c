/*
 * Asks the cloud API, off the main thread, for a public link to one path, then offers that link as
 * plain text in a share chooser.
 */
package com.torrinor.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.torrinor.cloud.CloudApi;

import java.util.ArrayList;

public class GetLinkTask extends AsyncTask<Void, Void, String> {

	private String mPath;
	/**
	 * Kept as a Context but set from an Activity, which lets startActivity below launch the
	 * chooser without a new-task flag.
	 */
	private Context mActivity;

	public GetLinkTask(Activity activity, String path) {
		mPath = path;
		mActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		if (isCancelled()) {
			return;
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		if (isCancelled())
			return null;

		CloudApi api = new CloudApi();

		String link = null;
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(mPath);

		try {
			if(isCancelled()) {
				return null;
			}

			// Any exception is logged and leaves the link null, which onPostExecute treats as
			// nothing to share.
			link = api.requestPublicLink(paths);
		} catch (Exception e) {
			Log.w("GalleryActivity", "Problem getting public link for gallery item");
			e.printStackTrace();
		}

		// Checked again after the network call so a task cancelled meanwhile shares nothing.
		return isCancelled() ? null : link;
	}

	@Override
	protected void onPostExecute(String result) {
		if (isCancelled() || result == null)
			return;

		Intent mailIntent = new Intent();
		mailIntent.setType("text/plain");
		mailIntent.setAction(android.content.Intent.ACTION_SEND);
		mailIntent.putExtra(android.content.Intent.EXTRA_TEXT, result);
		if(isCancelled()) {
			return;
		}

		mActivity.startActivity(Intent.createChooser(mailIntent, "Share via"));
	}
}
