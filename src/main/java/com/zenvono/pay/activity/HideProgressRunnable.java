package com.zenvono.pay.activity;

class HideProgressRunnable implements Runnable {
	final WebViewClientImpl client;

	HideProgressRunnable(WebViewClientImpl client) {
		this.client = client;
	}

	@Override
	public void run() {
		// Posted through the activity's handler. 8 is View.GONE.
		client.activity.progressBar.setVisibility(8);
	}
}
