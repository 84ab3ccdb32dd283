/*
 * Checks how LoginResponseCallback turns server replies into session callbacks for the game. A
 * reply whose JSON has uid, uuid and ucid becomes onLoginSuccess. An error, or a reply that lacks
 * fields, becomes onLoginFailed carrying the raw text.
 */
package com.zenvovo.platform.android.game.proxy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A login reply handed on by LoginResponseCallback reaches the game as success or failure. */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTaskTest {

    @Test
    public void loginJsonIsSuccessAnyOtherReplyIsFailure() {
        // Each callback appends one line here, so the last assertion checks both which calls
        // happened and their order.
        final List<String> events = new ArrayList<>();
        IZenvovoSessionCallBack session = new IZenvovoSessionCallBack() {
            @Override
            public void onLoginSuccess(String userId, String channelUserId, String token, boolean switchAccount) {
                events.add("login " + userId + " " + channelUserId + " " + token);
            }

            @Override
            public void onLoginFailed(String msg) {
                events.add("failed " + msg);
            }

            @Override
            public void onLogout() {
                events.add("logout");
            }
        };
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LoginResponseCallback callback = new LoginResponseCallback(new ZenvovoSessionManagerImpl.LoginTask(session), game);

        callback.onResponse("{\"uid\":\"player1\",\"uuid\":\"tok-1\",\"ucid\":\"42\"}");
        callback.onErrorResponse("timeout");
        callback.onResponse("{\"uid\":\"player1\"}");
        // In the first reply, userId and channelUserId both come from ucid 42 and the token from
        // uuid tok-1; uid player1 reaches neither. The reply with only uid fails and carries its
        // whole text.
        assertEquals(List.of("login 42 42 tok-1", "failed timeout", "failed {\"uid\":\"player1\"}"), events);
    }
}
