package com.zenvono.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvono.pay.activity.MenuActivity;
import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.ResUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.server.StandInServer;
import testsupport.TestServer;

/** The game's activity with the SDK initialised and a user logged in, as the SDK keeps it. */
@RunWith(RobolectricTestRunner.class)
public abstract class MenuTestBase {
    protected StandInServer server;
    protected StandInServer.Account account;
    protected Activity game;

    @Before
    public void startSdk() throws Exception {
        server = TestServer.start();
        ZenvoNoPaySDK.isAdd = false;
        FloatBallManager.instance = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceConfig.isService = null;
        ZenvoNoPaySDK.getInstance().init(game, new CPInfo(TestServer.APP_KEY));
        TestServer.await(() -> ServiceConfig.isService != null);
        account = server.addAccount("player1", "secret1");
        logIn(account);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What a successful uc/login leaves: the SDK's user and the saved account. */
    protected void logIn(StandInServer.Account a) throws Exception {
        JSONObject json = new JSONObject().put("uid", a.uid).put("uuid", a.uuid).put("ucid", a.ucid)
                .put("fmoney", a.balance).put("phone", a.phone);
        ZenvoNoPaySDK.setUserInfo(UserInfo.newUserInfoWithJson(json.toString()));
        UserDao.getInstance(game).saveUser(new UserInfo(a.uid, a.password));
    }

    /** The ball: the image view that FloatBallManager added to the game's window manager. */
    protected View ball() {
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        for (View v : wm.getViews()) {
            if (v instanceof ImageView) {
                return v;
            }
        }
        return null;
    }

    protected <T extends View> T view(View root, String name) {
        return root.findViewById(ResUtil.getId(game, name));
    }

    /** Clicks the named view of the page and runs what it posts. */
    protected void click(View root, String name) {
        view(root, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(View root, String name, String text) {
        ((EditText) view(root, name)).setText(text);
    }

    /** Sends a touch at screen point (x, y), the view's own point being (viewX, viewY). */
    protected static void touch(View v, int action, float x, float y, float viewX, float viewY) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        e.offsetLocation(viewX - x, viewY - y);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Adds the float ball, taps it, and opens the menu it starts. */
    protected MenuActivity openMenu() {
        ZenvoNoPaySDK.getInstance().addFloatBall(game);
        View ball = ball();
        touch(ball, MotionEvent.ACTION_DOWN, 5, 300, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 300, 5, 5);
        Intent intent = shadowOf(game).getNextStartedActivity();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }
}
