/*
 * Hosts a Unity player in a plain Android activity and forwards each lifecycle, intent,
 * activity-result, configuration and permission callback to the ZenvovoGameSdkProxy singleton,
 * passing itself wherever the proxy takes the activity. Every callback except onDestroy calls the
 * superclass first and then the proxy. The static SendMessage carries strings from Java to script
 * methods on the GAME_OBJECT object in the Unity scene.
 */
package com.zenvovo.hero;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy;

/**
 * The game's host activity (the launcher): it hosts the Unity player and hands its lifecycle to
 * the platform, which passes it on to the channel and the plugins.
 */
public class UnityPlayerActivity extends Activity {

    /** The Unity game object whose scripts receive the messages that SendMessage sends. */
    public static final String GAME_OBJECT = "ZenvovoSDK";

    /**
     * Set in onCreate; null before that.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Sends msg to the game's script method on GAME_OBJECT.
     */
    public static void SendMessage(String method, String msg) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player exists before the proxy's onCreate is called.
        mUnityPlayer = new UnityPlayer(this);
        ZenvovoGameSdkProxy.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ZenvovoGameSdkProxy.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZenvovoGameSdkProxy.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZenvovoGameSdkProxy.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZenvovoGameSdkProxy.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZenvovoGameSdkProxy.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The proxy runs before super here, the reverse of every other callback, so the channel
        // code still sees an activity that has not been torn down.
        ZenvovoGameSdkProxy.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls, including any made by the
        // proxy, return this intent and not the launch one.
        setIntent(intent);
        ZenvovoGameSdkProxy.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZenvovoGameSdkProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZenvovoGameSdkProxy.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZenvovoGameSdkProxy.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
