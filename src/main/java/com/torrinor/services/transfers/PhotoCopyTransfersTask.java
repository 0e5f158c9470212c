/*
 * Prepares transfers by fetching the database's Wifi-only transfers and handing them back to the
 * helper for conversion, always reporting success.
 */
package com.torrinor.services.transfers;

import com.torrinor.database.TransferDbHelper;

public class PhotoCopyTransfersTask extends TransferPrepRunnable {

	public PhotoCopyTransfersTask(TransferService service,int delay) {
		super(service,delay);
		
	}

	@Override
	public boolean prepareTransfers() {
		TransferDbHelper helper = getDbHelper();

		// convert Wifi-only transfers
		helper.convertWifiOnlyTransfers(helper.getWifiOnlyTransfers());

		return true;
	}

}
