/*
 * Checks that the menu's news and customer-service tabs load their web pages with the game id,
 * plus the user's ucid for the service page, that the news web view does not follow a link to
 * another site, and that the service tab refuses with a toast once is_service is N.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.zenvono.pay.activity.CustomerServiceFragment;
import com.zenvono.pay.activity.MenuActivity;
import com.zenvono.pay.activity.NewsFragment;
import com.zenvono.pay.entity.CPInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestServer;

public class MenuNewsServiceTest extends MenuTestBase {

    @Test
    public void newsAndServicePagesLoadWithGameAndUserIdAndServiceHidesWhenOff() throws Exception {
        MenuActivity menu = openMenu();
        View page = menu.getWindow().getDecorView();
        click(page, "rlt_4");
        String news = "https://h5sdk.example/static/h5sdk/news.html?game_id=2";
        assertEquals(news, loaded(menu, NewsFragment.class));
        WebView newsView = view(page, "tab_webview1");
        // Handing the client a URL from another site leaves the news view's loaded URL unchanged.
        shadowOf(newsView).getWebViewClient().shouldOverrideUrlLoading(newsView, "https://other.example/a.html");
        assertEquals(news, loaded(menu, NewsFragment.class));
        click(page, "rlt_3");
        assertEquals("https://sdk.vendor.example/static/h5sdk/customer.html?game_id=2&user_id=" + account.ucid,
                loaded(menu, CustomerServiceFragment.class));

        server.setConfig("is_service", "N");
        ZenvoNoPaySDK.getInstance().init(game, new CPInfo(TestServer.APP_KEY));
        // Waits until the reloaded flag has arrived before the tabs are clicked.
        TestServer.await(() -> "N".equals(ServiceConfig.isServiceEnabled()));
        click(page, "rlt_1");
        click(page, "rlt_3");
        assertEquals("客服功能暂未开放", ShadowToast.getTextOfLatestToast());
    }

    /** The url that the web view of the menu's page of that type loaded. */
    String loaded(MenuActivity menu, Class<?> type) {
        String url = null;
        for (Fragment f : menu.getFragmentManager().getFragments()) {
            // Keeps the URL from the last attached fragment of the requested type; the result is
            // null if there is none.
            url = type.isInstance(f) ? shadowOf((WebView) view(f.getView(), "tab_webview1")).getLastLoadedUrl() : url;
        }
        return url;
    }
}
