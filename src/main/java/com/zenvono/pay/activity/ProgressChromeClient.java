/*
 * Copies WebView loading progress, 0 to 100, into WebActivity's progress bar and logs each value
 * through LogUtil.
 */
package com.zenvono.pay.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenvono.pay.utils.LogUtil;

class ProgressChromeClient extends WebChromeClient {
	final WebActivity activity;

	ProgressChromeClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		LogUtil.e(WebActivity.tag, "当前加载进度:" + newProgress);
		this.activity.progressBar.setProgress(newProgress);
	}
}
