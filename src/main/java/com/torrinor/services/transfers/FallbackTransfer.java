package com.torrinor.services.transfers;

import android.content.Context;
import android.content.Intent;

import com.torrinor.application.CopyApplication;
import com.torrinor.cloud.CloudApi.TransferStatusListener;
import com.torrinor.models.Transfer;
import com.torrinor.runners.DownloadFileRunner2;
import com.torrinor.runners.Runner;
import com.torrinor.runners.UploadFileRunner;
import com.torrinor.util.LowPassBitrateEstimator;

import java.util.ArrayList;

/**
 * Runs the transfers of an intent in the calling thread, one after another, with the upload and download
 * runners, where no transfer service can take them: the paths (extra PATHS, their names in FILE_NAMES) go
 * to DESTINATION_PATH; TYPE 0 downloads, any other uploads.
 */
class FallbackTransfer {

	void process(Intent intent) throws Exception {
		Context context = CopyApplication.getContext();
		ArrayList<String> paths = intent.getStringArrayListExtra("com.torrinor.intent.transfers.extra.PATHS");
		ArrayList<String> names = intent.getStringArrayListExtra("com.torrinor.intent.transfers.extra.FILE_NAMES");
		String destPath = intent.getStringExtra("com.torrinor.intent.transfers.extra.DESTINATION_PATH");
		int type = intent.getIntExtra("com.torrinor.intent.transfers.extra.TYPE", -1);
		if (paths == null) {
			return;
		}
		LowPassBitrateEstimator estimator = new LowPassBitrateEstimator();
		for (int i = 0; i < paths.size(); i++) {
			Transfer transfer = new Transfer(paths.get(i), destPath, type, names == null ? null : names.get(i));
			TransferStatusListener listener = new ProgressListener(transfer);
			Runner runner = type == Transfer.TYPE_DOWNLOAD ? new DownloadFileRunner2(context, transfer, listener, estimator)
					: new UploadFileRunner(context, transfer, listener, estimator);
			runner.Run();
		}
	}

	// Keeps the size and progress of the running transfer.
	private static class ProgressListener implements TransferStatusListener {
		private final Transfer transfer;

		ProgressListener(Transfer transfer) {
			this.transfer = transfer;
		}

		@Override
		public void onProgress(long bytesTransfered) {
			transfer.setProgress(bytesTransfered);
		}

		@Override
		public void onSizeKnown(long totalSize) {
			transfer.setSize(totalSize);
		}

		@Override
		public boolean isStopped() {
			return false;
		}
	}
}
