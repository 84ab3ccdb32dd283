/*
 * Exercises the host's helper classes as the game calls them: DiskInfo reading free space through
 * Robolectric's StatFs shadow, JsonObjectCoder and JsonListCoder turning JSON text into nested
 * maps and lists and back, and ZenvovoPluginHelperCallFunc forwarding a named function and its
 * JSON to a loaded plugin. Each test builds a fresh host activity and loads plugins before calling
 * in.
 */
package com.zenvovo.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.ZenvovoSDKPush;
import com.zenvovo.platform.android.plugin.callback.IZenvovoPushCallBack;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** DiskInfo, the JSON coders and ZenvovoPluginHelperCallFunc as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeToolsTest {
    private UnityPlayerActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ZenvovoPluginHelper.loadPlugins(activity);
    }

    @Test
    public void diskInfoGivesFreeMibOfTheInstallLocation() {
        // StatFs blocks are 4096 bytes: 256 blocks are 1 MiB
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 10000, 512, 512);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 768, 768);
        // While the app is installed internally the free space comes from the data directory: 512
        // available blocks of 4096 bytes give 2.0 MiB; the external figures registered above wait
        // for the second half.
        assertFalse(DiskInfo.isInstallOnSDCard(activity));
        assertEquals(2.0, DiskInfo.getAvailableSize(), 1e-9);

        // Setting FLAG_EXTERNAL_STORAGE on the package's application info makes isInstallOnSDCard
        // true, and the size then comes from external storage: 768 blocks give 3.0 MiB.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        assertTrue(DiskInfo.isInstallOnSDCard(activity));
        assertEquals(3.0, DiskInfo.getAvailableSize(), 1e-9);
    }

    @Test
    public void jsonCodersDecodeNestedValuesBothWays() {
        String json = "{\"a\":{\"b\":[1,{\"c\":\"d\"},[true]]},\"n\":null}";
        // Decoded numbers come back as Integer and booleans as Boolean, so they equal
        // Arrays.asList(1, ...) and Arrays.asList(true); JSON null stays as JSONObject.NULL, not
        // Java null.
        Map<String, ?> map = JsonObjectCoder.decode(json, null);
        List<?> b = (List<?>) ((Map<?, ?>) map.get("a")).get("b");
        assertEquals(Arrays.asList(1, Collections.singletonMap("c", "d"), Arrays.asList(true)), b);
        assertEquals(JSONObject.NULL, map.get("n"));
        // Encoding the decoded map and decoding it again gives an equal map, nested lists and NULL
        // included.
        assertEquals(map, JsonObjectCoder.decode(JsonObjectCoder.encode(map, null), null));
        assertEquals(Arrays.asList(Collections.singletonMap("x", Arrays.asList(2))), JsonListCoder.decode("[{\"x\":[2]}]", null));
        // jsonToParamsContainer keeps the same nested map under "a" as decode does.
        assertEquals(map.get("a"), JsonObjectCoder.jsonToParamsContainer(json, null).get("a"));

        // empty input gives an empty result; malformed input null from decode, empty from the rest
        assertTrue(JsonObjectCoder.decode("", null).isEmpty());
        assertTrue(JsonListCoder.decode(null, null).isEmpty());
        assertNull(JsonObjectCoder.decode("{\"a\":", null));
        assertNull(JsonListCoder.decode("[1,", null));
        assertTrue(JsonObjectCoder.jsonToParamsContainer("{\"a\":", null).isEmpty());
        assertTrue(JsonObjectCoder.JsonToMap("oops", null).isEmpty());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void expandFuncHandsThePluginItsJsonAndFunGetIpGivesTheCountry() {
        // startPush on "xinge" comes first so that getToken has a token to return, as the
        // assertNotNull checks.
        ZenvovoSDKPush.getInstance().startPush(activity, "xinge", "player-9", (IZenvovoPushCallBack) (event, data) -> { });
        Object token = ZenvovoSDKPush.getInstance().callFunction(activity, "xinge", "getToken");
        assertNotNull(token);
        // ExpandFunc with the same channel and function name returns a value equal to the one a
        // direct callFunction gives.
        assertEquals(token, ZenvovoPluginHelperCallFunc.ExpandFunc(activity, "xinge", "getToken", "{}"));
        ZenvovoPluginHelperCallFunc.ExpandFunc(activity, "xinge", "pushLocalMessage", "{\"type\":1,\"title\":\"T\","
                + "\"content\":\"C\",\"date\":\"d\",\"strike_time_hour\":\"9\",\"strike_time_minute\":\"3\"}");
        // The local message is read back from XGPushManager's list, where the newest entry is the
        // last one.
        List<XGLocalMessage> sent = XGPushManager.getLocalNotifications();
        assertEquals("T C", sent.get(sent.size() - 1).getTitle() + " " + sent.get(sent.size() - 1).getContent());
        ZenvovoPluginHelperCallFunc.ExpandFunc(activity, "xinge", "clearLocalMessage", "{}");
        assertTrue(XGPushManager.getLocalNotifications().isEmpty());
        // The country part matches the "de-rDE" locale set by the Config qualifiers, and funGetIp
        // joins it to an address with a bar.
        assertEquals("DE|127.0.0.0", ZenvovoPluginHelperCallFunc.ExpandCustomManagerFunc(activity, "funGetIp", "{}"));
        // A custom-manager function name that funGetIp does not match gives null.
        assertNull(ZenvovoPluginHelperCallFunc.ExpandCustomManagerFunc(activity, "funOther", "{}"));
    }
}
