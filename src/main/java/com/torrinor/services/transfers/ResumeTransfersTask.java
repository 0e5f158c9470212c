/*
 * Prepares transfers by fetching the transfers the database reports as hung and handing them back
 * to the helper to restore, always reporting success.
 */
package com.torrinor.services.transfers;

import com.torrinor.database.TransferDbHelper;

public class ResumeTransfersTask extends TransferPrepRunnable {

	public ResumeTransfersTask(TransferService service, int delay) {
		super(service,delay);
		
	}

	@Override
	public boolean prepareTransfers() {
		TransferDbHelper helper = getDbHelper();

		// restore hung transfers
				helper.restoreHungTransfers(helper.getHungTransfers());

		return true;
	}

}
