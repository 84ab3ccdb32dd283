/*
 * Loads the platform's plugins into a Robolectric host activity, then drives the XG push plugin
 * through the ZenvovoSDKPush facade. Each step's result is checked against the callback events and
 * the stub client's state in XGPushManager and XGPushConfig.
 */
package com.zenvovo.platform.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.zenvovo.hero.UnityPlayerActivity;
import com.zenvovo.platform.android.plugin.callback.IZenvovoPushCallBack;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The XG push plugin as the platform loads it, driven through the push facade. */
@RunWith(RobolectricTestRunner.class)
public class PluginPushTest {
    private UnityPlayerActivity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * Records each callback as event:data, so the message event can later be parsed as JSON after
     * its prefix is cut off.
     */
    private final IZenvovoPushCallBack callBack = (event, data) -> events.add(event + ":" + data);
    private final ZenvovoSDKPush push = ZenvovoSDKPush.getInstance();

    /**
     * Plugins load before every test; initReadsConfigAndKeepsTags relies on this loading alone to
     * have filled the XG config.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        ZenvovoPluginHelper.loadPlugins(activity);
    }

    @Test
    public void bindsAccountAndDeliversMessagesUntilUnbound() throws Exception {
        // bindAccount checks the access id and key before the account, so getting "account is
        // empty" rather than a key error shows startPush set both before it tried to bind.
        push.startPush(activity, "xinge", "", callBack);
        assertEquals(Arrays.asList("fail:account is empty"), events);
        assertEquals(2100000000L, XGPushConfig.get("accessId"));
        assertEquals("YOUR_XG_ACCESS_KEY", XGPushConfig.get("accessKey"));

        events.clear();
        push.startPush(activity, "xinge", "player-1", callBack);
        // getToken answers the token that bindAccount created, which the success event also
        // carries.
        String token = (String) push.callFunction(activity, "xinge", "getToken");
        assertNotNull(token);
        assertEquals(Arrays.asList("success:" + token), events);

        events.clear();
        // The push is sent only because binding created a token; the broadcast reaches the
        // receiver once the main looper is idled.
        assertTrue(XGPushManager.pushTextMessage(activity, "Hi", "Body", "{\"k\":1}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        JSONObject message = new JSONObject(events.get(0).substring("message:".length()));
        assertEquals("Hi", message.getString("title"));
        assertEquals("Body", message.getString("content"));
        assertEquals("{\"k\":1}", message.getString("custom"));

        events.clear();
        // The second unbind fails because the first removed player-1. The second unregisterPush
        // fails with 10002 because the first cleared the token.
        push.callFunction(activity, "xinge", "funUnBindPushAccout", "player-1", callBack);
        push.callFunction(activity, "xinge", "funUnBindPushAccout", "player-1", callBack);
        push.callFunction(activity, "xinge", "unregisterPush");
        push.callFunction(activity, "xinge", "unregisterPush");
        assertEquals(Arrays.asList("unbing_successed:0", "unbing_failed:account not bound",
                "unregister_suc:0", "unregister_fail:" + XGPushManager.ERROR_NOT_REGISTERED), events);
    }

    @Test
    public void initReadsConfigAndKeepsTags() {
        assertEquals(true, XGPushConfig.get("fcm"));
        assertEquals("YOUR_MZ_APP_ID", XGPushConfig.get("mzAppId"));
        assertEquals("YOUR_MZ_APP_KEY", XGPushConfig.get("mzAppKey"));
        assertEquals("YOUR_MI_APP_ID", XGPushConfig.get("miAppId"));
        assertEquals("YOUR_MI_APP_KEY", XGPushConfig.get("miAppKey"));

        com.zenvovo.platform.android.plugin.push.xinge.ZenvovoSDKPush xinge =
                com.zenvovo.platform.android.plugin.push.xinge.ZenvovoSDKPush.getInstance();
        // vip and cn are added and vip is then deleted, leaving only cn.
        xinge.setTags(new ArrayList<>(Arrays.asList("vip", "cn")), "xinge");
        xinge.delTags(new ArrayList<>(Arrays.asList("vip")), "xinge");
        assertEquals(Arrays.asList("cn"), XGPushManager.getTags());
    }
}
