/*
 * Tests MaowanPayTypeActivity, the pay screen, as anFanPay starts it for game order G1. setUp
 * starts the server, clears UserDao's static instance so no earlier test's DAO is reused, and
 * initialises the SDK. open sets the SDK user from the account, calls anFanPay, builds the screen
 * from the started intent and waits for the progress dialog to close, which marks the order reply.
 * The PayCallback records each outcome as a string, so a test asserts the exact sequence. Static
 * setters on the payment channel classes choose the result of the next payment through them.
 */
package com.zenvono.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.unionpay.UPPayAssistEx;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.PayCallback;
import com.zenvono.pay.utils.ResUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubs.server.StandInServer;
import testsupport.TestServer;

/** The pay screen's jobs as the game starts them (ZenvoNoPaySDK.anFanPay), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {
    private StandInServer server;
    private StandInServer.Account account;
    private Activity game;
    /**
     * Failures carry the game's order id, G1, while successes carry the id the server generated.
     */
    private final List<String> calls = new ArrayList<>();
    private final PayCallback callback = new PayCallback() {
        @Override
        public void onPaySuccess(String orderId) {
            calls.add("success " + orderId);
        }

        @Override
        public void onPayFailure(String orderId) {
            calls.add("failure " + orderId);
        }

        @Override
        public void onPayCancel() {
            calls.add("cancel");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        account = server.addAccount("player1", "secret1");
        Field dao = UserDao.class.getDeclaredField("instance");
        dao.setAccessible(true);
        // The field is static, so the receiver passed to set is null.
        dao.set(null, null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ZenvoNoPaySDK.getInstance().init(game, new CPInfo(TestServer.APP_KEY));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs the account in as the login screen keeps it, opens the pay screen and waits for the order. */
    private MaowanPayTypeActivity open(String fee) {
        // The user JSON carries uid, uuid, ucid and the balance as fmoney, but no phone.
        ZenvoNoPaySDK.setUserInfo(UserInfo.newUserInfoWithJson("{\"uid\":\"" + account.uid + "\",\"uuid\":\""
                + account.uuid + "\",\"ucid\":\"" + account.ucid + "\",\"fmoney\":\"" + account.balance + "\"}"));
        // G1 becomes the order's vorderid and 钻石 the goods name, as
        // openingCreatesTheOrderAndShowsIt checks.
        OrderInfo order = new OrderInfo("G1", fee, "钻石", "60钻石");
        ZenvoNoPaySDK.getInstance().anFanPay(game, order, "http://game.example/notify", callback);
        MaowanPayTypeActivity pay = Robolectric.buildActivity(MaowanPayTypeActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // The progress dialog stays up while the order is created, so its closing marks the reply
        // as handled.
        TestServer.await(() -> !pay.progressDialog.isShowing());
        return pay;
    }

    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(ResUtil.getId(a, id))).getText().toString();
    }

    private static void awaitToast(String text) {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openingCreatesTheOrderAndShowsIt() {
        server.setBalance("player1", "4");
        MaowanPayTypeActivity pay = open("6.00");
        StandInServer.Order order = server.order(pay.orderInfo.getGenerateOrderId());
        assertEquals("6.00", order.fee);
        assertEquals("G1", order.vorderid);
        assertEquals("http://game.example/notify", order.notifyUrl);
        assertEquals("钻石", text(pay, "tv_goods_name"));
        assertEquals("6.00元", text(pay, "tv_amount"));
        // A balance of 4 is shown as 4.0, and with the balance box unticked the whole 6.00 is
        // still due.
        assertEquals("4.0(1个猫币可抵扣1元)", text(pay, "tv_balance"));
        assertEquals(View.VISIBLE, pay.balanceLayout.getVisibility());
        assertEquals("需要支付:6.00元", text(pay, "tv_pay_amount"));
        // A positive width means each channel radio and the balance text are laid out.
        for (View v : List.of(pay.wechatRadio, pay.alipayRadio, pay.unionpayRadio, pay.balanceText)) {
            assertTrue(v.getWidth() > 0);
        }
    }

    @Test
    public void orderRefusedByTheServerClosesWithFailure() {
        // This account was never added to the server, so the order request is refused with the
        // server's message.
        account = new StandInServer.Account();
        account.uid = "unknown";
        account.ucid = "1";
        MaowanPayTypeActivity pay = open("6.00");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("failure G1"), calls);
        // A refused order reports failure and closes the screen without any payment attempt.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void wechatPaysOnlyWhenTheTestSaysSo() {
        MaowanPayTypeActivity pay = open("6.00");
        String sn = pay.orderInfo.getGenerateOrderId();
        // WeChat is the default channel. With no response code set, the payment ends as cancelled
        // with only a toast, while the server already records wxnow as the order's pay type.
        pay.okLayout.performClick();
        awaitToast("支付取消");
        assertEquals("wxnow", server.order(sn).payType);
        assertTrue(calls.isEmpty());

        // With code 01 the game gets a failure; with 00, set next, it gets a success that closes
        // the screen.
        WechatPayPlugin.setNextRespCode("01");
        pay.okLayout.performClick();
        TestServer.await(() -> !calls.isEmpty());
        assertEquals(List.of("failure G1"), calls);

        WechatPayPlugin.setNextRespCode("00");
        pay.okLayout.performClick();
        TestServer.await(() -> calls.size() == 2);
        assertEquals("success " + sn, calls.get(1));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayResultStatusDecides() {
        MaowanPayTypeActivity pay = open("6.00");
        String sn = pay.orderInfo.getGenerateOrderId();
        pay.alipayRadio.performClick();

        // Status 8000 shows 支付结果确认中 (payment result being confirmed) and reports nothing to the
        // game.
        PayTask.setNextResultStatus("8000");
        pay.okLayout.performClick();
        awaitToast("支付结果确认中");
        assertEquals("alipay", server.order(sn).payType);
        assertTrue(calls.isEmpty());

        // A second click with no new status set ends in failure.
        pay.okLayout.performClick();
        TestServer.await(() -> !calls.isEmpty());
        assertEquals(List.of("failure G1"), calls);

        PayTask.setNextResultStatus("9000");
        pay.okLayout.performClick();
        TestServer.await(() -> calls.size() == 2);
        assertEquals("success " + sn, calls.get(1));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void onlyOfferedChannelsShowAndUnionPayResultReachesTheGame() {
        // Only 银联 (UnionPay) is offered, so the WeChat and Alipay radios are INVISIBLE rather than
        // GONE.
        server.setPaySupport("银联");
        MaowanPayTypeActivity pay = open("6.00");
        assertEquals(List.of(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), List.of(pay.wechatRadio.getVisibility(),
                pay.alipayRadio.getVisibility(), pay.unionpayRadio.getVisibility()));
        String sn = pay.orderInfo.getGenerateOrderId();
        pay.unionpayRadio.performClick();

        // With no result set, the first UnionPay payment reports cancel; the later fail and
        // success results follow in the order asserted below.
        pay.okLayout.performClick();
        TestServer.await(() -> !calls.isEmpty());
        assertEquals("unionpay5", server.order(sn).payType);
        UPPayAssistEx.setNextPayResult("fail");
        pay.okLayout.performClick();
        TestServer.await(() -> calls.size() == 2);
        UPPayAssistEx.setNextPayResult("success");
        pay.okLayout.performClick();
        TestServer.await(() -> calls.size() == 3);
        assertEquals(List.of("cancel", "failure G1", "success " + sn), calls);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void balancePaysWholeOrderOnceItSuffices() {
        server.setBalance("player1", "10");
        MaowanPayTypeActivity pay = open("6.00");
        String sn = pay.orderInfo.getGenerateOrderId();
        // The balance of 10 covers 6.00, so ticking the box leaves 0.00 to pay.
        pay.balanceCheckBox.performClick();
        assertEquals("需要支付:0.00元", text(pay, "tv_pay_amount"));

        // The balance drops to 5 after the box was ticked, so the balance payment confirmed in the
        // dialog ends in failure and the order stays unpaid.
        server.setBalance("player1", "5");
        pay.okLayout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> !calls.isEmpty());
        assertEquals(List.of("failure G1"), calls);
        assertFalse(server.order(sn).paid);

        server.setBalance("player1", "10");
        // The retry runs under a locale that writes decimals with a comma, and must still succeed.
        Locale.setDefault(Locale.GERMANY);
        pay.okLayout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> calls.size() == 2);
        assertEquals("success " + sn, calls.get(1));
        assertTrue(server.order(sn).paid);
        // 10 minus 6.00 leaves 4: the server's account holds 4 and the SDK user's fmoney reads
        // 4.0.
        assertEquals("4", account.balance);
        assertEquals("4.0", ZenvoNoPaySDK.getUserInfo().getFmoney());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void backCancels() {
        MaowanPayTypeActivity pay = open("6.00");
        // A full back press, down then up, reports cancel and closes the screen.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("cancel"), calls);
        assertTrue(pay.isFinishing());
    }
}
