/*
 * Model callback that frees the thread blocked in openDocument once a changed object in the model
 * reports that its transfer is complete.
 */
package com.torrinor.providers;

import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CloudObjChangeVector;
import com.torrinor.copyswig.CloudObjTransaction;
import com.torrinor.copyswig.YCloudObjModelCallback;
import com.torrinor.copyswig.YTransferDb.STATE;

import java.util.concurrent.Semaphore;

class TransferWaiter extends YCloudObjModelCallback
{
	final CloudStorageProvider provider;
    final Semaphore semaphore;
	
	TransferWaiter(CloudStorageProvider provider2, Semaphore semaphore2){
		provider = provider2;
		semaphore = semaphore2;
	}
	
	@Override
	public void Callback(CloudObjTransaction trans) {
		// The batch is copied and committed to get its list of changed objects.
		CloudObjTransaction transaction = new CloudObjTransaction(trans);
		CloudObjChangeVector changes = transaction.Commit();
		for (int i = 0; i < changes.size(); i++) {
			CloudObj obj = changes.get(i).getObj();
			/* Release the waiting caller once the transfer has completed */
			if (obj.IsTransfer()){
				if (obj.GetTransfer().getState() == STATE.COMPLETE)
				{
					semaphore.release();
					// Stopping at the first completed transfer means one batch releases at most
					// one permit.
					break;
				}
			}
		}
	}
}
