/*
 * An in-app browser screen that loads the http or https URL passed in the intent's url extra.
 * createContentView turns JavaScript on, disables caching, installs the view and chrome clients,
 * and registers the createJsInterface object as sdk, letting pages place a phone call or start a
 * download. onCreate loads into the webView field that createContentView sets, so that method must
 * have run during super.onCreate. Back steps through web history before leaving, and onDestroy
 * clears the cache and history.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.pay.utils.ActionUtil;
import com.zenvono.pay.utils.LogUtil;

public class WebActivity extends BaseActivity {
	protected final static String tag = WebActivity.class.getSimpleName();
	public interface JsInterfaceProvider {

	}
	/**
	 * Built with this activity; handleMessage below is an empty protected hook that subclasses can
	 * override.
	 */
	protected @SuppressLint("HandlerLeak") Handler handler = new WebHandler(this);

	protected void handleMessage(Message msg) {

	}

	private class JsInterfaceImpl implements JsInterfaceProvider {

		@JavascriptInterface
		public void call(String phone) {
			LogUtil.i(getPageName(), "---拨打电话--");
			// ACTION_CALL dials at once rather than opening the dialer and needs the CALL_PHONE
			// permission; the page's string goes into the tel: URI as given.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			startActivity(callIntent);
		}



		@JavascriptInterface
		public void download(String downUrl) {
			ActionUtil.download(WebActivity.this, downUrl);
		}
	}

	WebView webView;
	ProgressBar progressBar;
	public TextView noDataView;

	/**
	 * Both clients are created as field initializers with this activity, before onCreate runs.
	 */
	WebViewClient webViewClient = new WebViewClientImpl(this);
	WebChromeClient webChromeClient = new ProgressChromeClient(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadIntentUrl(webView);

	}



	@Override
	protected void onDestroy() {
		webView.clearCache(true);
		webView.clearHistory();
		super.onDestroy();
	}

	public void loadIntentUrl(WebView webView){
		String url = getIntent().getStringExtra("url");
		// A missing extra or any other scheme, such as file: or javascript:, loads nothing and
		// leaves the page blank.
		if(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)){
			webView.loadUrl(getIntent().getStringExtra("url"));
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View createContentView() {
		View rootView = inflateLayout("zenvono_webview");
		progressBar = (ProgressBar) findViewByName(rootView, "progressBar_top");
		webView = (WebView) findViewByName(rootView, "webView");
		noDataView = (TextView)findViewByName(rootView, "tv_noData");
		webView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE fetches every page from the network instead of the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		// createJsInterface is called twice, so the second object is the one registered; a
		// subclass that returns null skips the bridge.
		if(createJsInterface() != null){
			webView.addJavascriptInterface(createJsInterface(), "sdk");
		}

		return rootView;
	}

	@Override
	public void onBackPressed() {
		// A hidden webView or an empty history falls through to the default back handling.
		if(webView.getVisibility() == View.VISIBLE && webView.canGoBack()){
			webView.goBack();
		}else{
			super.onBackPressed();
		}
	}

	public JsInterfaceProvider createJsInterface() {
		return new JsInterfaceImpl();
	}

	protected void onUrlChanged(WebView webView, String url) {

	}

}
