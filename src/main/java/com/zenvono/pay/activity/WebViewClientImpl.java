package com.zenvono.pay.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvono.pay.utils.ActionUtil;
import com.zenvono.pay.utils.LogUtil;

class WebViewClientImpl extends WebViewClient {
	final WebActivity activity;

	WebViewClientImpl(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.e(WebActivity.tag, "加载的url----》》" + url);
		// Links on the current page's host load in this WebView, beside the "sdk" bridge; any other
		// link is handed to the system, so no other site's script reaches the bridge.
		if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
			this.activity.webView.loadUrl(url);
		} else {
			ActionUtil.download(this.activity, url);
		}
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		this.activity.progressBar.setVisibility(View.GONE);
		LogUtil.e(WebActivity.tag, "页面加载失败");
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		LogUtil.e(WebActivity.tag, "页面加载完成");
		// The bar hides 500 ms after the page finishes. On an error it hides at once.
		this.activity.handler.postDelayed(new HideProgressRunnable(this), 500L);
		this.activity.onUrlChanged(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtil.e(WebActivity.tag, "页面加载开始");
	}
}
