/*
 * Drives the pay SDK's core flows end to end under Robolectric against a local test server: init
 * and service config, the update check, notice dialogs, role reporting, the logout dialog and the
 * saved-account store. setUp starts a fresh server and activity and resets the static state that
 * the SDK keeps between calls (the UserDao instance, the ServiceConfig fields and the isAdd flag),
 * so no test sees another's leftovers; tearDown stops the server. Results of network calls are
 * checked through TestServer.await, because the SDK's requests complete asynchronously.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.HttpUtil;
import com.zenvono.pay.utils.ResUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;
import testsupport.TestServer;

/** The channel SDK's core jobs through its own entry points, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    private StandInServer server;
    private Activity game;
    private final ZenvoNoPaySDK sdk = ZenvoNoPaySDK.getInstance();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK keeps process-wide state; a fresh test starts from none.
        Field dao = UserDao.class.getDeclaredField("instance");
        dao.setAccessible(true);
        dao.set(null, null);
        ServiceConfig.serviceQq = null;
        ServiceConfig.servicePhone = null;
        // The init test expects the server config to overwrite these starting values, including
        // the zero delay.
        ServiceConfig.bindPromptDelay = 0;
        ZenvoNoPaySDK.isAdd = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Registers an account on the server and installs a matching UserInfo and CPInfo (appId 2)
     * directly on the SDK, so tests skip the login screens.
     */
    private StandInServer.Account logIn() {
        StandInServer.Account a = server.addAccount("player1", "secret1");
        UserInfo user = new UserInfo(a.uid, a.password);
        user.ucid = a.ucid;
        user.uuid = a.uuid;
        user.setPhoneNum("13800138000");
        ZenvoNoPaySDK.setUserInfo(user);
        CPInfo cp = new CPInfo(TestServer.APP_KEY);
        cp.setAppId("2");
        ZenvoNoPaySDK.setCPInfo(cp);
        return a;
    }

    /**
     * The tests know the SDK's views only by resource name, so each id is resolved through ResUtil
     * at run time.
     */
    private View find(Dialog dialog, String id) {
        return dialog.findViewById(ResUtil.getId(game, id));
    }

    @Test
    public void initTakesManifestIdsAndLoadsServiceConfig() {
        server.setConfig("service_qq", "12345");
        server.setConfig("bindPrompt", "600");
        sdk.init(game, new CPInfo(TestServer.APP_KEY));

        // productId, retailer and the appId come from the manifest meta-data; the appId replaces
        // the one in the CPInfo that was passed in, which had none.
        assertEquals("2", HttpUtil.productId);
        assertEquals("1", HttpUtil.retailer);
        assertEquals("2", ZenvoNoPaySDK.getCPInfo().getAppId());
        assertEquals(TestServer.APP_KEY, ZenvoNoPaySDK.getCPInfo().getAppKey());
        // The service config arrives asynchronously, so the test polls until both configured
        // values are present; 600 is the bindPrompt value set above.
        TestServer.await(() -> ServiceConfig.getServiceQq().equals("12345") && ServiceConfig.getBindPromptDelay() == 600);
        // The server sends an empty phone: the getter falls back to the default.
        assertEquals(ServiceConfig.defaultServicePhone, ServiceConfig.getServicePhone());
        // No saved user: a random id goes with the requests.
        assertFalse(ZenvoNoPaySDK.getRnd().isEmpty());

        // An app with no meta-data: the game's own cp info is kept.
        ZenvoNoPaySDK.setCPInfo(null);
        // Nulling the application meta-data removes the manifest ids, so this second init has
        // nothing to replace appId 7 with.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = null;
        CPInfo cp = new CPInfo(TestServer.APP_KEY);
        cp.setAppId("7");
        sdk.init(game, cp);
        assertEquals("7", ZenvoNoPaySDK.getCPInfo().getAppId());
    }

    @Test
    public void updateCheckSendsVersionProductAndRetailer() {
        sdk.checkGameUpdate(game);
        // Waits until the check reaches the server, then reads the parameter map of the first
        // recorded request.
        TestServer.await(() -> !server.updateChecks().isEmpty());
        Map<String, String> sent = server.updateChecks().get(0);
        // ver, pid and rid carry the app version and the manifest's product and retailer ids.
        assertEquals("1.0.0", sent.get("ver"));
        assertEquals("2", sent.get("pid"));
        assertEquals("1", sent.get("rid"));
    }

    @Test
    public void noticesShowInTurnAndForcedOneEndsTheProcess() {
        // The second argument sets whether a notice is forced: 0 gives a closeable dialog, and 1
        // gives a non-cancelable one whose OK button ends the process.
        server.addNotice("<p>first</p>", 0);
        server.addNotice("<p>second</p>", 1);
        NoticeManager.getInstance().fetchAnnouncements(game);
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog first = ShadowDialog.getLatestDialog();
        WebView page = (WebView) find(first, "tv_wvcontent");
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("first"));
        assertTrue(shadowOf(first).isCancelable());
        find(first, "iv_close").performClick();
        // Runs the pending main-thread work so that the dismissal, and the showing of the next
        // notice, take effect before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        // Closing a notice that is not forced must leave the process running.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertTrue(shadowOf((WebView) find(second, "tv_wvcontent")).getLastLoadDataWithBaseURL().data.contains("second"));
        assertFalse(shadowOf(second).isCancelable());
        find(second, "btn_ok").performClick();
        // ShadowProcess only records the kill, so the test JVM keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void roleDataReachesTheServer() {
        StandInServer.Account a = logIn();
        // The role and zone names contain Chinese text and a space, which checks that they reach
        // the server unchanged.
        sdk.setRoleData(game, "r1", "勇者 一", "10", "z1", "一区");
        TestServer.await(() -> server.roles().size() == 1);

        Map<String, String> role = server.roles().get(0);
        // ucid comes from the account that logIn installed.
        assertEquals(a.ucid, role.get("ucid"));
        assertEquals("2", role.get("vid"));
        assertEquals("r1", role.get("roleId"));
        assertEquals("勇者 一", role.get("roleName"));
        assertEquals("10", role.get("roleLevel"));
        assertEquals("z1", role.get("zoneId"));
        assertEquals("一区", role.get("zoneName"));
    }

    @Test
    public void logoutDialogShowsOfferAndConfirmLogsOut() {
        logIn();
        // With these three offer keys set, the dialog shows the image view and the configured
        // button text, and hides the plain message.
        server.setConfig("logout_url", server.baseUrl() + "none.png");
        server.setConfig("logout_txt", "去看看");
        server.setConfig("logout_img", "http://127.0.0.1/offer.html");
        // The float ball is added first, so the test can show that confirming the logout also
        // removes it (isAdd becomes false).
        sdk.addFloatBall(game);
        assertTrue(ZenvoNoPaySDK.isAdd);
        final int[] logouts = {0};
        // The callback counts the logouts that the SDK reports; confirming must fire it exactly
        // once.
        sdk.anfanLogout(game, () -> logouts[0]++);
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView other = (TextView) find(dialog, "btn_other");
        assertEquals("去看看", other.getText().toString());
        assertEquals(View.VISIBLE, find(dialog, "iv_main").getVisibility());
        assertEquals(View.GONE, find(dialog, "tv_msg").getVisibility());

        find(dialog, "btn_ok").performClick();
        assertEquals(1, logouts[0]);
        assertFalse(ZenvoNoPaySDK.isAdd);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutDialogFallsBackWithoutOffer() {
        logIn();
        sdk.anfanLogout(game, () -> { });
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no offer configured, the other button falls back to its built-in label and the
        // plain message is shown instead of the image.
        assertEquals("再玩玩", ((TextView) find(dialog, "btn_other")).getText().toString());
        assertEquals(View.GONE, find(dialog, "iv_main").getVisibility());
        assertEquals(View.VISIBLE, find(dialog, "tv_msg").getVisibility());
    }

    @Test
    public void savedAccountsAreStoredEncryptedAndListed() {
        UserDao dao = UserDao.getInstance(game);
        // The account saved last becomes current: its status is 1 and the others' is 0, and the
        // list begins with the current account.
        dao.saveUser(new UserInfo("alice", "pw1"));
        dao.saveUser(new UserInfo("bob", "pw2"));

        UserInfo current = dao.getCurrentUser();
        assertEquals("bob", current.uid);
        assertEquals("pw2", current.password);
        List users = dao.getAllUsers();
        assertEquals(2, users.size());
        assertEquals(1, ((UserInfo) users.get(0)).status);
        assertEquals(0, ((UserInfo) users.get(1)).status);

        // Saving an existing account again updates its row and makes it current.
        dao.saveUser(new UserInfo("alice", "pw3"));
        assertEquals("pw3", dao.getCurrentUser().password);
        assertEquals(2, dao.getAllUsers().size());

        // Opens the database file directly, without the DAO, to check that neither the account
        // name nor the password is stored as typed.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(game.getDatabasePath("zenvono_user.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor rows = db.rawQuery("SELECT name, sid FROM user", null);
        while (rows.moveToNext()) {
            assertNotEquals("alice", rows.getString(0));
            assertFalse(rows.getString(1).startsWith("pw"));
        }
        rows.close();
        db.close();

        dao.deleteUser("alice");
        assertEquals(1, dao.getAllUsers().size());
        assertEquals("bob", ((UserInfo) dao.getAllUsers().get(0)).uid);
        // Deleting the current account leaves no current user; the account that remains does not
        // take its place.
        assertNull(dao.getCurrentUser());
    }
}
