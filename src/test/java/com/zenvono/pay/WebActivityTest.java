/*
 * Follows the logout dialog into WebActivity. The server's logout config feeds the dialog, and
 * clicking btn_other asks the game to start WebActivity, which is built from that intent. The test
 * then checks which links stay in the WebView and what the page's sdk JavaScript object starts.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.utils.ResUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

import testsupport.TestServer;

public class WebActivityTest extends MenuTestBase {

    @Test
    public void logoutDialogActionOpensTheUrlAndThePageCanCallAndDownload() throws Exception {
        String url = server.baseUrl() + "site/event.html";
        // The page URL is stored under logout_img and an image URL under logout_url; the assertion
        // below expects the value of logout_img to be loaded.
        server.setConfig("logout_url", server.baseUrl() + "site/event.png");
        server.setConfig("logout_txt", "去看看");
        server.setConfig("logout_img", url);
        ZenvoNoPaySDK.getInstance().anfanLogout(game, () -> { });
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getWindow().getDecorView(), "btn_other");

        Intent intent = shadowOf(game).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = web.findViewById(ResUtil.getId(web, "webView"));
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, server.baseUrl() + "site/more.html");
        assertEquals(server.baseUrl() + "site/more.html", shadowOf(webView).getLastLoadedUrl());
        // A link on another host is not loaded: the last URL stays the same and an activity is
        // started with the link as its data.
        client.shouldOverrideUrlLoading(webView, "https://other.example/a.html");
        assertEquals(server.baseUrl() + "site/more.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://other.example/a.html", shadowOf(web).getNextStartedActivity().getDataString());

        Object sdk = shadowOf(webView).getJavascriptInterface("sdk");
        Method call = sdk.getClass().getMethod("call", String.class);
        // setAccessible lets invoke work even if the object's class is not public, since only
        // Object is known here.
        call.setAccessible(true);
        call.invoke(sdk, "10086");
        Intent dial = shadowOf(web).getNextStartedActivity();
        // Action and data are joined into one string so a single assert checks both.
        assertEquals(Intent.ACTION_CALL + " tel:10086", dial.getAction() + " " + dial.getData());
        Method download = sdk.getClass().getMethod("download", String.class);
        download.setAccessible(true);
        download.invoke(sdk, server.baseUrl() + "site/game.apk");
        assertEquals(server.baseUrl() + "site/game.apk", shadowOf(web).getNextStartedActivity().getDataString());
    }
}
