/*
 * Runs transfer requests that arrive as intents and rebroadcasts the same intent with a status
 * code: 2 when work starts, 4 when it ends without error, and 6 when an exception is caught. Each
 * call builds a new TransferHandler and checks TransferDatabase for stored transfers. It then
 * hands the intent to that handler, or to FallbackTransfer when TransferHandler.useFallback() is
 * true. The listener calls setProgress and cancel go to whichever handler the latest handleIntent
 * created.
 */
package com.torrinor.services.transfers;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;

import com.torrinor.application.CopyApplication;
import com.torrinor.cloud.TransferListener;
import com.torrinor.cloud.api.transfer.TransferHandler;
import com.torrinor.database.TransferDatabase;
import com.torrinor.services.BaseService;
import com.torrinor.util.DebugLog;

public class TransferService2 extends BaseService implements TransferListener {
	private TransferHandler transferHandler;

	public TransferService2() {
		super("TransferService2");
		enabled = true;
	}

	@Override
	public final void handleIntent(Intent intent) {
		String action = intent.getAction();
		// A missing or empty action throws before any status is broadcast, so listeners never see
		// status 2 for it.
		if (action == null || action.length() <= 0) {
			throw new IllegalArgumentException(
					"Must pass action to the intent for TransferService");
		}
		// A new handler is made for every intent, so progress and cancel calls only reach the one
		// for the intent being handled now.
		transferHandler = new TransferHandler();
		try {
			DebugLog.d("TransferService2", "Handling action " + action);
			sendStatus(2, intent);
			if (transferHandler instanceof TransferHandler) {

				// The default of -1 means only an explicit type 2 takes the skip paths below.
				int trackType = intent.getIntExtra(
						"com.torrinor.intent.transfers.extra.TYPE", -1);
				TransferDatabase db = new TransferDatabase(CopyApplication.getContext());
				Cursor transfers = db.queryTransfers();
				// nothing stored and a type 2 request: no work to do
				if ((transfers.getCount() == 0) && (trackType == 2)) {
					transfers.close();
					return;
				}
				// The cursor is only used for its count, so it is closed on both paths before any
				// transfer work starts.
				transfers.close();
				if (!TransferHandler.useFallback()) {
					transferHandler.process(intent);
				} else {
					// In fallback mode a type 2 request does nothing but still reports status 4.
					if (trackType != 2) {
						new FallbackTransfer().process(intent);
					}
				}
			}
			sendStatus(4, intent);
		} catch (Exception ex) {
			if (CopyApplication.isDebug()) {
				ex.printStackTrace();
			}
			// The error message goes into the intent's extras, then status 6 is broadcast on that
			// same intent.
			transferHandler.cancel();
			intent.putExtra("com.torrinor.intent.cloud.extra.ERROR",
					ex.getMessage());
			sendStatus(6, intent);
		}
	}

	@Override
	public final TransferListener getListener() {
		return this;
	}

	// attaches the status to the intent and broadcasts it locally
	private void sendStatus(int status, Intent intent) {
		// Each stage reuses one intent, so this overwrites the status from the previous stage.
		intent.putExtra("com.torrinor.intent.cloud.extra.STATUS", status);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void setProgress(int percent) {
		// The field is null until the first handleIntent, so early calls are ignored.
		if (transferHandler != null) {
			transferHandler.setProgress(percent);
		}
	}

	@Override
	public final void cancel() {
		if (transferHandler != null) {
			transferHandler.cancel();
		}
	}
}
