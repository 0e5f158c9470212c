package com.torrinor.cloud.api.transfer;

import android.content.Context;
import android.content.Intent;

import com.torrinor.application.CopyApplication;
import com.torrinor.services.transfers.TransferService;

/**
 * Hands a transfer intent to the transfer engine, services.transfers.TransferService, which reads the same
 * extras; where the manifest declares no such service, the transfer falls back to running in place.
 */
public class TransferHandler {
	private final Context context = CopyApplication.getContext();
	private int progress;

	public static boolean useFallback() {
		Context context = CopyApplication.getContext();
		return context.getPackageManager().resolveService(new Intent(context, TransferService.class), 0) == null;
	}

	public void process(Intent intent) {
		context.startService(new Intent(intent).setClass(context, TransferService.class));
	}

	public void cancel() {
		context.stopService(new Intent(context, TransferService.class));
	}

	public void setProgress(int percent) {
		progress = percent;
	}
}
