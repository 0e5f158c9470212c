package com.torrinor.database;

import android.content.Context;
import android.database.Cursor;

import com.torrinor.database.tables.TransferContract;
import com.torrinor.models.Transfer;

/**
 * The stored transfers that are still to run: new, running, or waiting for Wi-Fi (status 1, 2 and 6).
 */
public class TransferDatabase {
	private final Context context;

	public TransferDatabase(Context context) {
		this.context = context;
	}

	public Cursor queryTransfers() {
		return context.getContentResolver().query(TransferContract.contentUri, null, "status IN (?,?,?)",
				new String[] { String.valueOf(Transfer.STATUS_NEW), String.valueOf(Transfer.STATUS_TRANSFERRING), String.valueOf(Transfer.STATUS_WIFI_ONLY) }, null);
	}
}
