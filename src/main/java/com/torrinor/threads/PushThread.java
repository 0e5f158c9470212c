package com.torrinor.threads;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torrinor.cloud.CloudApi;
import com.torrinor.models.Invite;

import java.util.ArrayList;

/**
 * Asks the server for the user's share invites once a minute and announces, with a local
 * "com.torrinor.newInvite" broadcast, each time there are more than before.
 */
public class PushThread extends Thread {
	private static final long PERIOD_MILLIS = 60 * 1000;

	private final Context mContext;
	private volatile boolean mRunning;

	public PushThread(Context context) {
		mContext = context.getApplicationContext();
	}

	public void begin() {
		mRunning = true;
		start();
	}

	public void end() {
		mRunning = false;
		interrupt();
	}

	@Override
	public void run() {
		int known = 0;
		while (mRunning) {
			try {
				ArrayList<Invite> invites = new CloudApi().getMyInvites();
				if (invites.size() > known) {
					Invite newest = invites.get(invites.size() - 1);
					Intent intent = new Intent("com.torrinor.newInvite");
					intent.putExtra("title", newest.getCreator().getmFirstName() + " " + newest.getCreator().getmLastName());
					intent.putExtra("body", newest.getShare().getPath());
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				}
				known = invites.size();
				Thread.sleep(PERIOD_MILLIS);
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				try {
					Thread.sleep(PERIOD_MILLIS);
				} catch (InterruptedException stop) {
					return;
				}
			}
		}
	}
}
