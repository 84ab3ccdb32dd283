/*
 * Hosts the customer-service web page inside an SGWebView. When the view is ready, it builds a
 * page URL that carries the game's app id and the user's ucid. It then installs a view client that
 * refuses every navigation the page starts, attaches a JavaScript bridge named local_obj that is
 * given this fragment's handler, and loads the page.
 */
package com.zenvono.pay.activity;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.WindowUtil;
import com.zenvono.pay.utils.ResUtil;
import com.zenvono.pay.web.ContextHandlerHolder;
import com.zenvono.pay.web.SGWebView;

public class CustomerServiceFragment extends Fragment {
    SGWebView webView;
    private View rootView;
    /**
     * Uses the default Handler constructor, so it is bound to the looper of the thread that
     * constructs the fragment.
     */
    public Handler handler = new CustomerServiceHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry and resizes the window when the keyboard opens, so
        // input in the page stays above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowUtil.adjustWindow(getActivity());
        rootView = inflater.inflate(ResUtil.getLayoutId(getActivity(), "fragment_three"), container, false);
        return rootView;
    }

    protected View findViewByName(View parent, String res) {
        return parent.findViewById(ResUtil.getId(getActivity(), res));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (SGWebView) findViewByName(view, "tab_webview1");
        loadCustomerPage();
    }

    private void loadCustomerPage() {
        // The query string is built by plain concatenation, with app id and ucid inserted as they
        // are and not URL-encoded; a null CP info or user info makes this line throw.
        String url = "https://sdk.vendor.example/static/h5sdk/customer.html?game_id=" + ZenvoNoPaySDK.getCPInfo().getAppId() + "&user_id=" + ZenvoNoPaySDK.getUserInfo().getUcid();
        webView.setWebViewClient(new CustomerWebViewClient());
        webView.setWebChromeClient(new CustomerWebChromeClient());
        // The bridge is added before loadUrl, so scripts on the first page already see local_obj.
        webView.addJavascriptInterface(new ContextHandlerHolder(getActivity(), handler), "local_obj");
        webView.loadUrl(url);
        LogUtil.i("vendor", url);
    }

    // 监听网页加载事件
    final class CustomerWebViewClient extends WebViewClient {

        /**
         * Returning true tells the WebView the navigation is handled, so links the page follows
         * are not loaded and only the URL given to loadUrl is ever shown.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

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
            // The default implementation cancels the load, so a page with a certificate error is
            // not shown.
            super.onReceivedSslError(view, handler, error);
        }
    }

    // 监听网页加载进度
    class CustomerWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
        }
    }

}
