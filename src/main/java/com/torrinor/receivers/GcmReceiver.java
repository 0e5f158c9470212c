/*
 * Receives broadcasts from Google Cloud Messaging and logs each one with a label chosen by its
 * message type. It then hands the extras of every broadcast to the app's push handler, whatever
 * the type, and sets the result code to RESULT_OK (-1).
 */
package com.torrinor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.torrinor.cloud.PushMessageHandler;
import com.torrinor.util.DebugLog;

/**
 * BroadcastReceiver used for receiving Google Cloud Messages.
 * 
 *
 */
public class GcmReceiver extends BroadcastReceiver {

	/**
	 * BroadcastReceiver receiving intents from GCM.
	 * 
	 * @param context Context the receiver is running in
	 * @param intent Intent received
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		GoogleCloudMessaging.getInstance(context);
		String messageTypeString = null;
		// Only RECEIVE broadcasts get a type. A missing type on them means a normal message, and
		// other actions leave the type null, so they are logged as normal messages.
		if("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {

			messageTypeString = intent.getStringExtra("message_type");
			if(messageTypeString == null) {
				messageTypeString = "gcm";
			}
		}

		if("send_error".equals(messageTypeString)) {

			DebugLog.d("GcmReceiver", "GCM Server send error: " + intent.getExtras().toString());

		} else if("deleted_messages".equals(messageTypeString)) {

			DebugLog.d("GcmReceiver", "GCM Server deleted messages: " + intent.getExtras().toString());

		} else {

			DebugLog.d("GcmReceiver", "GCM Server sent message: " + intent.getExtras().toString());

		}

		// Error and deleted-message broadcasts are passed on as well; they are only logged
		// differently above.
		PushMessageHandler.getInstance(context).handleMessage(intent.getExtras());
		setResultCode(-1);
	}
}
