/*
 * Shows the announcement page for the current game in an SGWebView, loading a fixed page address
 * with the game id appended as a query parameter. loadNews installs the web and chrome clients and
 * exposes a ContextHandlerHolder, bound to this fragment's handler, to page scripts as local_obj.
 * Links on the page's own host stay in the web view, and other links go to ActionUtil.download.
 * The close button steps back through the web history.
 */
package com.zenvono.pay.activity;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.ActionUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResUtil;
import com.zenvono.pay.web.ContextHandlerHolder;
import com.zenvono.pay.web.SGWebView;

public class NewsFragment extends Fragment implements OnClickListener {

    SGWebView webView;
    ImageView closeButton;

    private View rootView;
    /**
     * Given to the JavaScript bridge object; what 1 is matched but takes no action, and any other
     * value is ignored.
     */
    public Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                break;
            }
        };
    };

    protected View findView(View view, String resName) {
        return view.findViewById(ResUtil.getId(getActivity(), resName));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView =  inflater.inflate(ResUtil.getLayoutId(getActivity(),"fragment_four"), container, false);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.webView  = (SGWebView) findView(view, "tab_webview1");
        this.closeButton = (ImageView) findView(view, "iv_close");
        closeButton.setOnClickListener(NewsFragment.this);
        // Runs after webView is looked up, because loadNews configures that view.
        loadNews();
    }

    //显示公告详情
    private void loadNews() {
        String url = "https://h5sdk.example/static/h5sdk/news.html?game_id="+ ZenvoNoPaySDK.getCPInfo().getAppId();
        // The clients and the bridge are installed before loadUrl, so the first navigation and the
        // page's scripts already see them.
        webView.setWebViewClient(new NewsWebViewClient());
        webView.setWebChromeClient(new NewsChromeClient());
        webView.addJavascriptInterface(new ContextHandlerHolder(getActivity(), this.handler), "local_obj");
        webView.loadUrl(url);
        LogUtil.i("sdklog",url);
    }

    @Override
    public void onClick(View view) {
        if( view == this.closeButton){
            // Steps the web view back in its history rather than closing the fragment.
            this.webView.goBack();
        }
    }
    final class NewsWebViewClient extends WebViewClient {
        /**
         * Always returns true, so the WebView never follows a link on its own; each URL is either
         * loaded here or handed off.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the news site's own links load here, beside local_obj; others go to the system.
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                view.loadUrl(url);
            } else {
                // Example: a tel: link has no host, so its null host differs from the news page's
                // host and the URL goes to ActionUtil.download.
                ActionUtil.download(getActivity(), url);
            }
            return true;
        }
        /**
         * These overrides only call the default implementations.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }
    class NewsChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
