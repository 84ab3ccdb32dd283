/*
 * Checks what the game's Appflyer and Igaworks bridge methods record on the ZenvovoSDKAnalytics
 * and ZenvovoSDKPush singletons when no real plugin handles them. Each test makes a run of static
 * bridge calls, then takes the recorded Call list and compares each call's channel, method name
 * and values in order. setUp drains both singletons after loading plugins, and tearDown restores
 * the Appflyer analytics type, because both hold state that outlives a single test.
 */
package com.zenvovo.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoPluginFacade.Call;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.ZenvovoSDKPush;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The game's Appflyer and Igaworks bridge calls, with no analytics plugin loaded. */
@RunWith(RobolectricTestRunner.class)
public class BridgeAnalyticsTest {
    private UnityPlayerActivity activity;
    private final ZenvovoSDKAnalytics analytics = ZenvovoSDKAnalytics.getInstance();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ZenvovoPluginHelper.loadPlugins(activity);
        // Discards calls recorded while loading plugins or left by earlier tests, so the counts
        // below see only this test's calls.
        analytics.takeCalls();
        ZenvovoSDKPush.getInstance().takeCalls();
    }

    @After
    public void tearDown() {
        // SetAnalyticsType changes the channel of later Appflyer events, so it is put back to
        // "appsflyer" for the next test, whose first events expect that channel.
        Appflyer.SetAnalyticsType("appsflyer");
    }

    /**
     * Values are compared through String.valueOf, so an expected JSON string matches a recorded
     * object whose toString gives that text; a different number of values fails before any value
     * is compared.
     */
    private static void assertCall(Call call, String channel, String name, Object... values) {
        assertEquals(channel, call.channel);
        assertEquals(name, call.name);
        assertEquals(values.length, call.values.length);
        for (int i = 0; i < values.length; i++) {
            assertEquals(String.valueOf(values[i]), String.valueOf(call.values[i]));
        }
    }

    @Test
    public void appflyerReportsEventsUnderTheCurrentType() throws Exception {
        Appflyer.EventCreateRole("new", "hero-1");
        Appflyer.EventTutorial("t1", "3", "new", "json");
        Appflyer.LogEvent("custom", "{\"gold\":5}");
        Appflyer.SetAnalyticsType("other");
        Appflyer.EventLogin("old");
        Appflyer.OnPause();
        Appflyer.OnResume();
        Appflyer.CustomManagerAppflyer(activity, "noSuchFunc", "{}");
        Appflyer.BindLoginPanel(activity);

        List<Call> calls = analytics.takeCalls();
        // Nine bridge calls give six recorded calls: the unknown CustomManagerAppflyer function
        // and BindLoginPanel record nothing, while OnPause and OnResume record channel-less
        // session calls.
        assertEquals(6, calls.size());
        // Passing the recorded container as its own expected value makes that slot match
        // trivially; its content is checked through JSON instead, where level is 1, usermark is
        // the first argument and the second argument sits under create_role.
        ParamsContainer role = (ParamsContainer) calls.get(0).values[1];
        assertCall(calls.get(0), "appsflyer", "logEvent", "create_role", role);
        JSONObject roleJson = new JSONObject(role);
        assertEquals("hero-1", roleJson.get("create_role"));
        assertEquals(1, roleJson.get("level"));
        assertEquals("new", roleJson.get("usermark"));
        // The tutorial payload joins the fourth, second and third arguments with underscores:
        // ("t1", "3", "new", "json") gives "json_3_new", and "t1" does not appear.
        assertCall(calls.get(1), "appsflyer", "logEvent", "tutorial_completed", "{\"tutorial_completed\":\"json_3_new\"}");
        assertCall(calls.get(2), "appsflyer", "logEvent", "custom", "{\"gold\":5}");
        // After SetAnalyticsType("other") the login event goes to the "other" channel, and its
        // login entry is the fixed text "login", not the argument "old".
        assertCall(calls.get(3), "other", "logEvent", "login", calls.get(3).values[1]);
        assertEquals("login", ((ParamsContainer) calls.get(3).values[1]).getString("login"));
        assertCall(calls.get(4), null, "stopSession");
        assertCall(calls.get(5), null, "startSession");
    }

    @Test
    public void igaworksGoesToAnalyticsAndPush() {
        Igaworks.EventCreateRole();
        Igaworks.CallFirstTimeExperience(activity, "stage-1");
        Igaworks.CustomManagerIgaworks(activity, "shop_open", "{\"tab\":2}");
        List<Call> calls = analytics.takeCalls();
        // EventCreateRole takes no arguments and records a fixed payload under create_role.
        assertCall(calls.get(0), "igaworks", "logEvent", "create_role", "{\"create_role\":\"create_role_eventName\"}");
        assertCall(calls.get(1), "igaworks", "firstTimeExperience", "{\"eventname\":\"stage-1\"}");
        assertCall(calls.get(2), "igaworks", "logEvent", "shop_open", "{\"tab\":2}");
        assertEquals(3, calls.size());

        Igaworks.ShowPopUp("shop_banner");
        Igaworks.RegisterPushEvent(777);
        calls = ZenvovoSDKPush.getInstance().takeCalls();
        assertCall(calls.get(0), "igaworks", "showPopUp", "{\"igaworks_spacekey\":\"shop_banner\"}");
        // The sender id 777 appears as an unquoted JSON number, while the popup space key is a
        // quoted string.
        assertCall(calls.get(1), "igaworks", "startPush", "{\"senderId\":777}");
        assertTrue(calls.size() == 2);
    }
}
