/*
 * Takes the float ball through its whole life for one logged-in account: one window view despite
 * two adds, a welcome toast, a drag, a snap to the nearer edge, a tuck partly off screen after
 * idling, a tap that opens the menu, and removal. All positions are read from FloatBallManager's
 * shared layout params.
 */
package com.zenvono.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvono.pay.activity.MenuActivity;
import com.zenvono.pay.utils.ResUtil;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import testsupport.TestServer;

public class FloatBallTest extends MenuTestBase {

    @Test
    public void ballIsAddedOnceWelcomesDragsSnapsTucksOpensMenuAndIsRemoved() throws Exception {
        account.phone = "13800000001";
        logIn(account);
        server.addNotice("<p>公告</p>", 0);
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        int views = wm.getViews().size();
        ZenvoNoPaySDK.getInstance().addFloatBall(game);
        // A second add must not create a second window view.
        ZenvoNoPaySDK.getInstance().addFloatBall(game);
        assertEquals(views + 1, wm.getViews().size());

        View toast = ShadowToast.getLatestToast().getView();
        TextView name = toast.findViewById(ResUtil.getId(game, "anfan_login_toast_nametv"));
        assertEquals("player1,欢迎回来", name.getText().toString());
        // Waits until the queued notice is shown as an alert dialog before the ball is touched.
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        View ball = ball();
        assertNotNull(ball);
        int screenWidth = game.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = FloatBallManager.getInstance().params;
        touch(ball, MotionEvent.ACTION_DOWN, 5, 300, 5, 5);
        // The move lands at (screenWidth - 60, 200), and the position comes out 5 less on each
        // axis, which is the grab offset given on ACTION_DOWN.
        touch(ball, MotionEvent.ACTION_MOVE, screenWidth - 60, 200, 5, 5);
        assertEquals(screenWidth - 65, params.x);
        assertEquals(195, params.y);
        touch(ball, MotionEvent.ACTION_UP, screenWidth - 60, 200, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        int ballWidth = ball.getWidth();
        assertTrue(ballWidth > 0);
        // Released nearer the right edge, the ball snaps flush to it, so x = screenWidth -
        // ballWidth.
        assertEquals(screenWidth - ballWidth, params.x);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three idle seconds the ball tucks in so that only a third of its width stays on
        // screen, so x = screenWidth - ballWidth / 3.
        assertEquals(screenWidth - ballWidth / 3, params.x);

        touch(ball, MotionEvent.ACTION_DOWN, screenWidth - 20, 220, 5, 5);
        // A down and an up at the same point make a tap rather than a drag, so the menu activity
        // is started.
        touch(ball, MotionEvent.ACTION_UP, screenWidth - 20, 220, 5, 5);
        assertEquals(MenuActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        ZenvoNoPaySDK.getInstance().removeFloatball(game);
        assertNull(ball());
        assertFalse(ZenvoNoPaySDK.isAdd);
    }
}
