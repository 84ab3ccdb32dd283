/*
 * Drives ZenvovoGameSdkProxy from a Robolectric-built host activity through init, login, pay, role
 * data, exit, logout and lifecycle, against a StandInServer started fresh in setUp. The three
 * callbacks append readable strings to events; each test asserts that list and clears it after
 * each step, so later checks see only new events. Screens the platform opens are taken from the
 * host's started intents and built as real activities, views are found by resource name, and
 * clicks idle the main looper so posted work runs; TestServer.await waits for results that arrive
 * later.
 */
package com.zenvovo.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.android.tpush.XGPushManager;
import com.u8.sdk.U8SDK;
import com.unity3d.player.UnityPlayer;
import com.zenvono.pay.ServiceConfig;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.MaowanLogin;
import com.zenvono.pay.activity.MaowanPayTypeActivity;
import com.zenvono.pay.activity.MenuActivity;
import com.zenvono.pay.net.HttpUtil;
import com.zenvono.pay.utils.ResUtil;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import stubs.server.StandInServer;
import testsupport.TestServer;

/** The game's platform calls, made from the host activity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlatformGameTest {
    private StandInServer server;
    private ActivityController<? extends UnityPlayerActivity> host;
    private UnityPlayerActivity game;
    /**
     * Shared by all three callbacks; its order is the order in which the platform reported events.
     */
    private final List<String> events = new ArrayList<>();

    private final IZenvovoInitCallBack initCallBack = new IZenvovoInitCallBack() {
        @Override
        public void onInitSuccess() {
            events.add("init success");
        }

        @Override
        public void onInitFailed(String msg) {
            events.add("init failed " + msg);
        }
    };

    private final IZenvovoSessionCallBack sessionCallBack = new IZenvovoSessionCallBack() {
        @Override
        public void onLoginSuccess(String userId, String channelUserId, String token, boolean switchAccount) {
            // The switch suffix appears only when switchAccount is true, so a plain login reads
            // "login", userId, channelUserId and token separated by spaces.
            events.add("login " + userId + " " + channelUserId + " " + token + (switchAccount ? " switch" : ""));
        }

        @Override
        public void onLoginFailed(String msg) {
            events.add("login failed " + msg);
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }
    };

    private final IZenvovoPayCallBack payCallBack = new IZenvovoPayCallBack() {
        @Override
        public void onSuccess(String gameOrderId, String proxyOrderId, String extra) {
            events.add("paid " + gameOrderId + " " + proxyOrderId + " " + extra);
        }

        @Override
        public void onFailed(String msg) {
            events.add("pay failed " + msg);
        }
    };

    /** The host with its finish guarded: the exit path's last step before System.exit. */
    public static class ExitGuardedHost extends UnityPlayerActivity {
        @Override
        public void finish() {
            super.finish();
            throw new ExitReached();
        }
    }

    /**
     * Thrown from ExitGuardedHost.finish so the exit path stops there; the exit test looks for it
     * in the exception's cause chain.
     */
    static class ExitReached extends RuntimeException {
    }

    @Before
    public void setUp() {
        server = TestServer.start();
        // Points the U8 SDK at the server's "u8" path, so role uploads land where u8Uploads can
        // read them.
        U8SDK.serverUrl = server.baseUrl() + "u8";
        ZenvoNoPaySDK.isAdd = false; // a float ball left by an earlier test's game
        start(UnityPlayerActivity.class);
    }

    private void start(Class<? extends UnityPlayerActivity> type) {
        // setup() runs create, start and resume, so the host is live and UnityPlayer already knows
        // it before the test calls the platform.
        host = Robolectric.buildActivity(type).setup();
        game = host.get();
    }

    @After
    public void tearDown() {
        server.stop();
        ZenvoNoPaySDK.getInstance().setLogoutCallback(null); // the exit test's callback ends the process
    }

    private static ZenvovoGameSdkProxy platform() {
        return ZenvovoGameSdkProxy.getInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void init() {
        // onInitSuccess has already run when init returns, since events is checked at once; the
        // await then holds until ServiceConfig.isVerified() turns "N" before events is cleared.
        platform().init(game, initCallBack, sessionCallBack, payCallBack);
        assertEquals(List.of("init success"), events);
        TestServer.await(() -> "N".equals(ServiceConfig.isVerified()));
        events.clear();
    }

    private Activity opened(Class<? extends Activity> type) {
        // getNextStartedActivity takes the intent off the host's queue, so each call sees the next
        // screen; the activity is built with that same intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View view(Activity a, String name) {
        // ResUtil.getId turns a resource name such as "et_name" into the view id to look up.
        return a.findViewById(ResUtil.getId(a, name));
    }

    private static String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    private static void click(Activity a, String name) {
        // performClick returns true only when a click listener is attached, so a view without one
        // fails with its name; idling then runs what the click posted to the main looper.
        assertTrue(name, view(a, name).performClick());
        idle();
    }

    /**
     * Registers player1 on the server, types the same name and password into the login screen and
     * presses rlt_login; the game must then hear the account's ucid as both user ids and its uuid
     * as the token.
     */
    private StandInServer.Account logIn() {
        StandInServer.Account a = server.addAccount("player1", "secret1");
        a.phone = "13800000001";
        platform().login(game);
        Activity login = opened(MaowanLogin.class);
        ((EditText) view(login, "et_name")).setText("player1");
        ((EditText) view(login, "et_pwd")).setText("secret1");
        click(login, "rlt_login");
        TestServer.await(() -> !events.isEmpty());
        assertEquals(List.of("login " + a.ucid + " " + a.ucid + " " + a.uuid), events);
        events.clear();
        return a;
    }

    private ImageView floatBall() {
        // The float ball is the first ImageView among the views added through the window manager;
        // null means no ball is on screen.
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        for (View v : wm.getViews()) {
            if (v instanceof ImageView) {
                return (ImageView) v;
            }
        }
        return null;
    }

    @Test
    public void initReachesGameAfterChannelInitWithShippedParams() {
        init();
        // The app key reaches the pay SDK's CP info, and HttpUtil.productId becomes "2" from the
        // parameters the app ships with.
        assertEquals(TestServer.APP_KEY, ZenvoNoPaySDK.getCPInfo().getAppKey());
        assertEquals("2", HttpUtil.productId);
        assertFalse(ZenvovoPluginHelper.getPlugins().isEmpty());
    }

    @Test
    public void loginOpensChannelScreenSuccessCarriesUserAndTokenFailureAndBackAreReported() {
        init();
        logIn();
        assertNotNull(floatBall());

        // With the server stopped the login request cannot complete and the game gets a failure;
        // pressing back on the next login screen gives the same failure without any wait.
        server.stop();
        platform().login(game);
        click(opened(MaowanLogin.class), "rlt_login");
        TestServer.await(() -> !events.isEmpty());
        assertEquals(List.of("login failed unknow"), events);
        events.clear();
        platform().login(game);
        opened(MaowanLogin.class).onBackPressed();
        assertEquals(List.of("login failed unknow"), events);
    }

    @Test
    public void payOpensScreenWithTruncatedPriceUnpaidFailsPaidSucceeds() {
        init();
        logIn();
        Bundle order = new Bundle();
        order.putString("ORDER_STRING", "cp-9");
        order.putString("PAY_ITEM_NAME", "60 gems");
        order.putString("PAY_ITEM_STRING", "gems60");
        order.putString("PAY_CALLBACK_URL", "http://game.example/notify");
        order.putFloat("MONEY", 6.99f);
        ZenvovoRoleInfo role = new ZenvovoRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("3");
        role.setServerId("7");
        role.setServerName("S7");
        role.setGameGoldBalance("");
        role.setVipLevel("");
        platform().pay(game, new ZenvovoPayParams("game-9", "extra-9", order, role), payCallBack);

        Activity screen = opened(MaowanPayTypeActivity.class);
        // MONEY 6.99 is shown as 6.00: the fraction is dropped, not rounded, and the order the
        // server receives carries the same fee.
        assertEquals("6.00元", text(screen, "tv_amount"));
        assertEquals("60 gems", text(screen, "tv_goods_name"));
        // Waiting for the pay amount line to fill in lets the order reach the server before
        // orders() is read.
        TestServer.await(() -> text(screen, "tv_pay_amount").startsWith("需要支付"));
        StandInServer.Order created = server.orders().get(0);
        assertEquals("6.00", created.fee);
        assertEquals("cp-9", created.notifyUrl);
        assertTrue(created.vorderid, created.vorderid.matches("\\d+"));

        // btn_1 picks the payment type; without PayTask.setNextResultStatus the result is unpaid,
        // which the game receives as a failure.
        view(screen, "btn_1").performClick(); // Alipay: the stand-in answers unpaid
        click(screen, "rlt_ok");
        TestServer.await(() -> !events.isEmpty());
        assertEquals(List.of("pay failed maowan sdkpayfailed."), events);
        events.clear();

        // Status "9000" makes the next PayTask result a success, reported with the game order id,
        // ORDER_STRING as the proxy order id and the extra string.
        PayTask.setNextResultStatus("9000");
        click(screen, "rlt_ok");
        TestServer.await(() -> !events.isEmpty());
        assertEquals(List.of("paid game-9 cp-9 extra-9"), events);
    }

    private static ParamsContainer role(String serverNo, String roleId, String level) {
        ParamsContainer role = new ParamsContainer();
        role.put("serverno", serverNo);
        role.put("server_name", "S7");
        role.put("role_id", roleId);
        role.put("role_name", "Hero");
        role.put("role_level", level);
        role.put("role_creat_time", "1500");
        role.put("role_vip_level", "2");
        return role;
    }

    private static Set<String> values(List<Map<String, String>> requests, String key) {
        // A TreeSet drops duplicates and ignores arrival order, so the assertions hold however the
        // uploads interleave.
        Set<String> values = new TreeSet<>();
        for (Map<String, String> r : requests) {
            values.add(r.get(key));
        }
        return values;
    }

    @Test
    public void roleDataGoesToU8ServerOnEnterAndToChannelOnCreateAndEnter() {
        init();
        StandInServer.Account a = logIn();
        // Five role events: the first, with serverno "x" and role "bad", shows up in no server
        // record, since every set below holds only "7" and "r1".
        platform().setDatas(game, ZenvovoDataTypes.DATA_SERVER_ROLE_INFO, role("x", "bad", "1"));
        platform().setDatas(game, ZenvovoDataTypes.DATA_CREATE_ROLE, role("7", "r1", "1"));
        platform().setDatas(game, ZenvovoDataTypes.DATA_ROLE_LEVELUP, role("7", "r1", "2"));
        platform().setDatas(game, ZenvovoDataTypes.DATA_SERVER_ROLE_INFO, role("7", "r1", "1"));
        platform().setDatas(game, ZenvovoDataTypes.DATA_SERVER_ROLE_INFO, role("7", "r1", "5"));
        // Two U8 uploads carry firstLogin 0 and 1 once each, and three channel roles have levels
        // only 1 and 5, so the level-2 level-up call adds no role.
        TestServer.await(() -> server.u8Uploads().size() == 2 && server.roles().size() == 3);

        List<Map<String, String>> uploads = server.u8Uploads();
        assertEquals(Set.of("0", "1"), values(uploads, "firstLogin"));
        assertEquals(Set.of(a.ucid), values(uploads, "userID"));
        assertEquals(Set.of("7"), values(uploads, "ServerID"));
        assertEquals(Set.of("r1"), values(uploads, "roleID"));
        assertEquals(Set.of("1", "5"), values(server.roles(), "roleLevel"));
        assertEquals(Set.of("r1"), values(server.roles(), "roleId"));
        assertEquals(Set.of("7"), values(server.roles(), "zoneId"));
    }

    @Test
    public void exitDialogCancelKeepsGameConfirmLogsOutAndFinishesBeforeProcessEnds() {
        start(ExitGuardedHost.class);
        init();
        logIn();
        platform().exit(game, () -> events.add("channel exit"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否确定退出游戏", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog and leaves the host running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        platform().exit(game, () -> events.add("channel exit"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's path reaches finish on the next looper pass, where ExitGuardedHost
        // throws; the exception may come wrapped, so its cause chain is walked to find
        // ExitReached.
        try {
            idle();
            fail("the exit path did not reach the game's finish");
        } catch (RuntimeException e) {
            Throwable t = e;
            while (!(t instanceof ExitReached) && t.getCause() != null) {
                t = t.getCause();
            }
            assertTrue(String.valueOf(e), t instanceof ExitReached);
        }
        // super.finish ran before the throw, so the host is finishing and the float ball is
        // already gone.
        assertTrue(game.isFinishing());
        assertNull(floatBall());
        // The channel exit Runnable ran on neither button.
        assertTrue(events.isEmpty());
    }

    @Test
    public void logoutSwitchAndFloatMenuChangeUserReachGameAsLogout() {
        init();
        logIn();
        platform().logout(game);
        platform().switchAccount(game);
        // Logout and switchAccount each reach the game as one plain logout.
        assertEquals(List.of("logout", "logout"), events);

        floatBall().performClick();
        Activity menu = opened(MenuActivity.class);
        click(menu, "llt_change_user");
        // The float menu's change-user item adds a third logout and removes the float ball.
        assertEquals(List.of("logout", "logout", "logout"), events);
        assertNull(floatBall());
    }

    @Test
    public void hostHostsUnityAndHandsLifecycleOnDestroyRemovesFloatBall() {
        // UnityPlayer.currentActivity is set by the host's setup alone, before any init.
        assertSame(game, UnityPlayer.currentActivity);
        UnityPlayerActivity.SendMessage("ThirdVoiceCallback", "{}");
        List<String[]> sent = UnityPlayer.takeMessages();
        // SendMessage sends to GAME_OBJECT with the given method name and text, and the newest
        // message is the last one taken.
        assertEquals(List.of(UnityPlayerActivity.GAME_OBJECT, "ThirdVoiceCallback", "{}"),
                List.of(sent.get(sent.size() - 1)));

        init();
        logIn();
        host.pause();
        // Pausing clears the activity XGPushManager has recorded, and resuming records the host
        // again.
        assertNull(XGPushManager.getStartedActivity());
        host.resume();
        assertSame(game, XGPushManager.getStartedActivity());
        assertNotNull(floatBall());
        host.pause().stop().destroy();
        // Destroying the host removes the float ball it showed.
        assertNull(floatBall());
    }
}
