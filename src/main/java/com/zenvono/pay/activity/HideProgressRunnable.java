/*
 * Hides WebActivity's progress bar; WebViewClientImpl posts this runnable with a 500 ms delay
 * after a page finishes loading.
 */
package com.zenvono.pay.activity;

import android.view.View;

class HideProgressRunnable implements Runnable {
	final WebViewClientImpl client;

	HideProgressRunnable(WebViewClientImpl client) {
		this.client = client;
	}

	@Override
	public void run() {
		// Posted through the activity's handler.
		client.activity.progressBar.setVisibility(View.GONE);
	}
}
