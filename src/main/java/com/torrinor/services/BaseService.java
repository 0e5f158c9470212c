package com.torrinor.services;

import android.app.IntentService;
import android.content.Intent;

import com.torrinor.cloud.TransferListener;

/**
 * A service that handles its intents one after another on its worker thread, while it is enabled.
 */
public abstract class BaseService extends IntentService {
	protected boolean enabled;

	protected BaseService(String name) {
		super(name);
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (enabled && intent != null) {
			handleIntent(intent);
		}
	}

	public abstract void handleIntent(Intent intent);

	public abstract TransferListener getListener();
}
