package com.torrinor.thumbnail;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

/**
 * Clears the background a fading view kept of its previous picture once the fade is over.
 */
class UiHandler extends Handler {
	UiHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		((ImageView) msg.obj).setBackgroundColor(Color.TRANSPARENT);
	}
}
