/*
 * Model callback that frees a thread blocked in queryChildDocuments once the model reports that
 * its refresh has finished.
 */
package com.torrinor.providers;

import com.torrinor.copyswig.CallbackEvent;
import com.torrinor.copyswig.CloudObjChangeVector;
import com.torrinor.copyswig.CloudObjTransaction;
import com.torrinor.copyswig.YCloudObjModelCallback;

import java.util.concurrent.Semaphore;

class RefreshWaiter extends YCloudObjModelCallback
{
	final CloudStorageProvider provider;
    final Semaphore semaphore;
	
	RefreshWaiter(CloudStorageProvider provider2, Semaphore semaphore2){
		provider = provider2;
		semaphore = semaphore2;
	}
	
	@Override
	public void Callback(CloudObjTransaction trans) {
		// Each batch is copied and committed to get its change list. Every refresh-finished event
		// in the list releases one permit.
		CloudObjTransaction transaction = new CloudObjTransaction(trans);
		CloudObjChangeVector changes = transaction.Commit();
		for (int i = 0; i < changes.size(); i++){
			if (changes.get(i).getEvent() == CallbackEvent.EVENT_REFRESH_FINISHED){
				semaphore.release();
			}
		}
	}
}
