/*
 * Passes each message it receives to WebActivity.handleMessage, on the looper of the thread that
 * created this handler.
 */
package com.zenvono.pay.activity;

import android.os.Handler;
import android.os.Message;

class WebHandler extends Handler {
	final WebActivity activity;

	WebHandler(WebActivity activity) {

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		this.activity.handleMessage(message);
	}
}
