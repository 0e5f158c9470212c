/*
 * Login listener that releases the provider's waiting semaphore when a login attempt ends, on
 * success or on failure, so the waiting query goes on either way.
 */
package com.torrinor.providers;

import com.torrinor.copyswig.LoginInfo;
import com.torrinor.core.CopyException;
import com.torrinor.core.LoginListener;

import java.util.concurrent.Semaphore;

class SessionWaiter implements LoginListener {
    final CloudStorageProvider provider;
    final Semaphore semaphore;
	
	SessionWaiter(CloudStorageProvider provider2, Semaphore semaphore2){
		provider = provider2;
		semaphore = semaphore2;
	}

	/**
	 * The start of a refresh needs no action; only its outcome ends the wait.
	 */
	@Override
	public void onRefreshStarted() {
	}

	@Override
	public void onLoginSuccess(LoginInfo storedInfo) {		
		semaphore.release();
	}

	@Override
	public void onLoginFailure(CopyException e) {
		semaphore.release();
	}
}
