/*
 * Runs the start-up path as a printed walk-through: it starts a StandInServer, points the U8 SDK
 * at it, builds the host activity and calls init with callbacks that store or print their result.
 * It waits for init to answer, then calls login and waits for the platform to open a screen,
 * printing that screen's class. The server is stopped in the finally block even when a wait fails.
 */
package com.zenvovo.hero;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.u8.sdk.U8SDK;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import testsupport.TestServer;

/**
 * The start: Android launches the host activity, and the game does its part (init, then login)
 * against the stand-in server on 127.0.0.1. Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        StandInServer server = TestServer.start();
        U8SDK.serverUrl = server.baseUrl() + "u8";
        System.out.println("stand-in server: " + server.baseUrl());
        try {
            UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            // A one-element array lets the anonymous init callback store its result in a local; it
            // stays null until either init method runs.
            final String[] init = new String[1];
            ZenvovoGameSdkProxy.getInstance().init(game, new IZenvovoInitCallBack() {
                public void onInitSuccess() {
                    init[0] = "init success";
                }

                public void onInitFailed(String msg) {
                    init[0] = "init failed: " + msg;
                }
            }, new IZenvovoSessionCallBack() {
                public void onLoginSuccess(String userId, String channelUserId, String token, boolean switchAccount) {
                    System.out.println("login success: " + userId);
                }

                public void onLoginFailed(String msg) {
                    System.out.println("login failed: " + msg);
                }

                public void onLogout() {
                    System.out.println("logout");
                }
            }, new IZenvovoPayCallBack() {
                public void onSuccess(String gameOrderId, String proxyOrderId, String extra) {
                    System.out.println("pay success: " + gameOrderId);
                }

                public void onFailed(String msg) {
                    System.out.println("pay failed: " + msg);
                }
            });
            // Polls until the init callback has run, whether it reported success or failure.
            TestServer.await(() -> init[0] != null);
            System.out.println("game's init callback: " + init[0]);
            ZenvovoGameSdkProxy.getInstance().login(game);
            // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity
            // can take it on the next line.
            TestServer.await(() -> shadowOf(game).peekNextStartedActivity() != null);
            Intent opened = shadowOf(game).getNextStartedActivity();
            System.out.println("screen opened: " + opened.getComponent().getClassName());
        } finally {
            // Stops the server on every path, so a failed wait does not leave it running.
            server.stop();
        }
    }
}
