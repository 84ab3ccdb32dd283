/*
 * Tests MaowanLogin, the login screen, as a game reaches it. open sets one server config entry,
 * initialises the SDK and waits for the service config to arrive. It then calls anfanLogin with a
 * callback that records each outcome as a string and builds the activity from the intent the game
 * was asked to start. Helpers look views up by resource name, type into fields and click, idling
 * the main looper so posted work runs. Server replies come back asynchronously, so each test
 * awaits a toast, a label or the results list before asserting. Each test gets a fresh server and
 * game activity.
 */
package com.zenvono.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvono.pay.ServiceConfig;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.LoginCallback;
import com.zenvono.pay.utils.ResUtil;
import com.zenvono.pay.view.AccountListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import testsupport.TestServer;

/** The login screen's jobs, opened as the game opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MaowanLoginTest {
    private StandInServer server;
    private Activity game;
    private MaowanLogin login;
    /**
     * Each outcome appends one line, so asserting the whole list checks both which callback ran
     * and that it ran once.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Inits the SDK as the game does, waits for the service config, and opens the login screen. */
    private void open(String configKey, String configValue) {
        // The entry is set before init so the service config fetched by init already carries it.
        server.setConfig(configKey, configValue);
        ZenvoNoPaySDK.getInstance().init(game, new CPInfo(TestServer.APP_KEY));
        // Only is_verified and service_phone can be awaited here, because any other key is checked
        // against the service phone; other entries, as in the complaint test, are set on the
        // server before calling open.
        if (configKey.equals("is_verified")) {
            TestServer.await(() -> ServiceConfig.isVerified().equals(configValue));
        } else {
            TestServer.await(() -> ServiceConfig.getServicePhone().equals(configValue));
        }
        ZenvoNoPaySDK.getInstance().anfanLogin(game, new LoginCallback() {
            @Override
            public void onLoginSuccess(String uid, String uuid, String ucid) {
                results.add("success " + uid + " " + uuid + " " + ucid);
            }

            @Override
            public void onLoginFailure() {
                results.add("failure");
            }

            @Override
            public void onLoginCancel() {
                results.add("cancel");
            }
        });
        // The login activity is built from the exact intent anfanLogin started, rather than
        // created bare.
        Intent intent = shadowOf(game).getNextStartedActivity();
        login = Robolectric.buildActivity(MaowanLogin.class, intent).setup().get();
    }

    private void open() {
        // Most tests use is_verified N; the real-name tests open with Y.
        open("is_verified", "N");
    }

    private View view(String name) {
        return login.findViewById(ResUtil.getId(login, name));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private void type(String name, String value) {
        ((EditText) view(name)).setText(value);
    }

    private boolean shown(String name) {
        return view(name).getVisibility() == View.VISIBLE;
    }

    private void click(String name) {
        // performClick returns false when no click listener ran, so the assert catches a click on
        // a dead view; idling the main looper then runs what the click posted.
        assertTrue(name + " clickable", view(name).performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String success(StandInServer.Account a) {
        return "success " + a.uid + " " + a.uuid + " " + a.ucid;
    }

    /** Logs in with the login tab's fields and waits for the reply to be handled. */
    private void logIn(String name, String pwd) {
        type("et_name", name);
        type("et_pwd", pwd);
        click("rlt_login");
    }

    private static String latestToast() {
        // String.valueOf turns a missing toast into the text null, so callers can compare without
        // a null check.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Looks for an exact uid and password pair among all saved users.
     */
    private boolean saved(String uid, String pwd) {
        for (Object o : UserDao.getInstance(game).getAllUsers()) {
            UserInfo u = (UserInfo) o;
            if (uid.equals(u.uid) && pwd.equals(u.password)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void accountLoginSavesAccountReportsUserAndClosesWrongPasswordShowsServerMessage() {
        StandInServer.Account a = server.addAccount("player1", "secret1");
        // With a phone on the account, a correct password ends the login at once, with no
        // follow-up step.
        a.phone = "13800000001";
        open();

        logIn("player1", "wrong");
        TestServer.await(() -> latestToast().equals("密码错误"));
        // A refused password only shows the server's message: no callback runs and the screen
        // stays open.
        assertTrue(results.isEmpty());
        assertFalse(login.isFinishing());

        logIn("player1", "secret1");
        TestServer.await(() -> !results.isEmpty());
        assertEquals(List.of(success(a)), results);
        assertTrue(login.isFinishing());
        assertEquals("player1", ZenvoNoPaySDK.getUserInfo().uid);
        // The account is saved with the password that worked, not the wrong one tried first.
        assertTrue(saved("player1", "secret1"));
    }

    @Test
    public void lastAccountIsFilledInAndPickerFillsChosenAccount() {
        UserDao.getInstance(game).saveUser(new UserInfo("alice", "pw-alice"));
        UserDao.getInstance(game).saveUser(new UserInfo("bob", "pw-bob"));
        open();
        // bob was saved last, and the screen starts filled with that account.
        assertEquals("bob", text("et_name"));
        assertEquals("pw-bob", text("et_pwd"));

        click("iv_select_user");
        PopupWindow popup = shadowOf(login.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AccountListView list = (AccountListView) popup.getContentView();
        int alice = -1;
        List<String> rows = new ArrayList<>();
        // The rows' order is not assumed; alice's position is found by scanning the adapter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String uid = ((UserInfo) list.getAdapter().getItem(i)).uid;
            rows.add(uid);
            alice = uid.equals("alice") ? i : alice;
        }
        assertTrue(rows.toString(), rows.contains("bob") && alice >= 0);
        shadowOf(list).performItemClick(alice);
        assertEquals("alice", text("et_name"));
        assertEquals("pw-alice", text("et_pwd"));
        // Choosing a row fills both fields and closes the picker.
        assertFalse(popup.isShowing());
    }

    @Test
    public void phoneRegistrationChecksInputsAndLogsStraightIn() {
        open();
        click("rlt_register_tab");
        assertTrue(shown("llt_zc"));
        assertFalse(shown("llt_lg"));

        // The five-digit number is refused on the screen with a toast, and no code is requested
        // from the server.
        type("et_phone", "12345");
        click("tv_getcode");
        assertEquals("请输入正确的手机号", latestToast());
        assertNull(server.smsCode("12345"));

        String phone = "13912345678";
        type("et_phone", phone);
        click("tv_getcode");
        // The button's label turning to 重新发送 (resend) marks the server's reply to the code
        // request.
        TestServer.await(() -> text("tv_getcode").startsWith("重新发送"));
        String code = server.smsCode(phone);
        assertNotNull(code);

        type("et_code", code);
        type("et_setpwd", "12345");
        click("rlt_login");
        // Checks run one at a time: a short password is reported even with a code, and an empty
        // code even with a valid password.
        assertEquals("密码不能少于6位", latestToast());
        type("et_code", "");
        type("et_setpwd", "pw-654321");
        click("rlt_login");
        assertEquals("请输入验证码", latestToast());

        type("et_code", code);
        click("rlt_login");
        TestServer.await(() -> !results.isEmpty());
        // Registration creates an account keyed by the phone, with the password as typed, and logs
        // it straight in.
        assertEquals(List.of(success(server.account(phone))), results);
        assertEquals("pw-654321", server.account(phone).password);
        assertTrue(login.isFinishing());
        // No log line may contain the chosen password.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("pw-654321"));
        }
    }

    @Test
    public void quickRegistrationFillsNewAccountThatLogsIn() {
        open();
        click("llt_autologin");
        assertEquals("账号登录", text("tv_auto"));
        assertTrue(shown("llt_auto"));
        // The generated name arrives from the server after the panel opens, so the test waits for
        // the field to fill.
        TestServer.await(() -> !text("et_user2").isEmpty());
        String name = text("et_user2");
        // The shown password is the one the server holds for the generated name.
        assertEquals(server.account(name).password, text("et_pwd2"));

        click("rlt_login");
        // The new account has no phone, so a successful login goes on to the bind-phone step.
        TestServer.await(() -> shown("llt_bind_phone"));
        assertEquals(name, ZenvoNoPaySDK.getUserInfo().uid);
        assertTrue(saved(name, text("et_pwd2")));
        // On the bind-phone step tv_forget reads 关闭 (close), the action the skip test uses.
        assertEquals("关闭", text("tv_forget"));

        // RegisterCallback is fed a reply with status 0 directly, and its info text must appear as
        // a toast.
        new RegisterCallback(login).onSuccess("", "{\"status\":0,\"info\":\"请稍后再试\"}");
        assertEquals("请稍后再试", latestToast());
    }

    @Test
    public void findPasswordResetsItAndLogsInWithTheNewOne() {
        StandInServer.Account a = server.addAccount("player5", "oldpass");
        a.phone = "13700000005";
        open();
        // tv_forget's label follows the panel: 忘记密码 (forgot password) on login, 返回登录 (back to
        // login) on password reset.
        assertEquals("忘记密码", text("tv_forget"));
        click("tv_forget");
        assertTrue(shown("llt_findpwd"));
        assertEquals("返回登录", text("tv_forget"));

        type("et_find_phone", a.phone);
        click("tv_find_getcode");
        TestServer.await(() -> text("tv_find_getcode").startsWith("重新发送"));
        type("et_find_code", server.smsCode(a.phone));
        type("et_find_setpwd", "newpass5");
        click("rlt_login");
        TestServer.await(() -> !results.isEmpty());
        assertEquals(List.of(success(a)), results);
        // The reset changes the server's password, then logs in with the new one and reports the
        // account's ids.
        assertEquals("newpass5", a.password);
        // The account is saved under its phone, not its uid.
        assertTrue(saved(a.phone, "newpass5"));
    }

    @Test
    public void complaintLinkShowsServicePanelFromServiceConfig() {
        // The QQ entries go straight to the server, since open can only wait on is_verified or
        // service_phone.
        server.setConfig("service_qq", "12345");
        server.setConfig("service_qq_group", "67890");
        open("service_phone", "4001230000");
        click("tv_forget");
        // The complaint link appears on the password-reset panel and swaps that panel for the
        // service panel.
        assertTrue(shown("tv_shensu"));
        click("tv_shensu");
        assertTrue(shown("llt_kefu"));
        assertFalse(shown("llt_findpwd"));
        // Each label puts a fixed prefix before the configured value.
        assertEquals("客服电话：4001230000", text("tv_kefu_phone"));
        assertEquals("客服QQ：12345", text("tv_kefu_qq1"));
        assertEquals("猫玩Q群：67890", text("tv_kefu_qq2"));

        click("rlt_kefu_ok");
        // Confirming the service panel returns to password reset.
        assertTrue(shown("llt_findpwd"));
    }

    @Test
    public void afterLoginBindsPhoneThenRealNameRefusingInvalidIdNumber() {
        StandInServer.Account a = server.addAccount("player6", "secret6");
        // With is_verified Y and no phone on the account, a correct login leads to binding a phone
        // instead of reporting success.
        open("is_verified", "Y");
        logIn("player6", "secret6");
        TestServer.await(() -> shown("llt_bind_phone"));
        assertFalse(shown("llt_lg"));

        String phone = "13600000006";
        type("et_bind_phone", phone);
        click("tv_bind_getcode");
        assertFalse(view("tv_bind_getcode").isClickable()); // locked while the request runs
        TestServer.await(() -> text("tv_bind_getcode").startsWith("重新发送"));
        type("et_bind_code", server.smsCode(phone));
        click("rlt_bind_ok");
        TestServer.await(() -> shown("llt_bind_idcard"));
        assertEquals(phone, a.phone);
        // After the bind, tv_forget reads 跳过 (skip) and now skips the real-name step.
        assertEquals("跳过", text("tv_forget"));

        type("et_idcard_name", "张三");
        // The two numbers differ only in the last character: this one is refused on the screen
        // with a toast, and the next is accepted and stored on the server.
        type("et_idcard_num", "110105194912310021");
        click("rlt_idcard_ok");
        assertEquals("身份证号码不合法，请重新输入", latestToast());
        type("et_idcard_num", "11010519491231002X");
        click("rlt_idcard_ok");
        TestServer.await(() -> !results.isEmpty());
        // Success reaches the game only once the real-name step is done.
        assertEquals(List.of(success(a)), results);
        assertEquals("11010519491231002X", a.idcardNum);
        assertTrue(login.isFinishing());
    }

    @Test
    public void skippingPhoneAndRealNameEndsInLoginSuccess() {
        StandInServer.Account a = server.addAccount("player7", "secret7");
        open("is_verified", "Y");
        logIn("player7", "secret7");
        TestServer.await(() -> shown("llt_bind_phone"));
        click("tv_forget"); // 关闭
        assertTrue(shown("llt_bind_idcard"));
        // Skipping the phone only moves on to the real-name step; nothing is reported yet.
        assertTrue(results.isEmpty());
        click("tv_forget"); // 跳过
        // This is asserted without waiting, so the second skip must report success within the
        // click.
        assertEquals(List.of(success(a)), results);
        assertTrue(login.isFinishing());
    }

    @Test
    public void screenshotButtonSavesJpegAndSaysWhere() throws Exception {
        open();
        // A plain file under the name the screenshot folder uses makes saving fail, so the screen
        // must toast 截图失败 (screenshot failed); once the file is deleted the save succeeds.
        File folder = new File(Environment.getExternalStorageDirectory(), "Boohee");
        assertTrue(folder.createNewFile());
        click("tv_cut");
        assertEquals("截图失败", latestToast());
        assertTrue(folder.delete());
        click("tv_cut");
        String toast = latestToast();
        assertTrue(toast, toast.startsWith("截图成功，图片保存至"));
        // The toast ends with the saved path, which is read back from after the fixed prefix.
        File file = new File(toast.substring("截图成功，图片保存至".length()));
        assertTrue(file.length() > 0);
        try (FileInputStream in = new FileInputStream(file)) {
            // A JPEG file starts with the bytes 0xFF 0xD8.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }
}
