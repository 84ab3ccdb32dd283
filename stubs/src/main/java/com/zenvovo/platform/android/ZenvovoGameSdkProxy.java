/*
 * Lazily created singleton that routes the game's calls by reflection: each call loads a class of
 * the game.proxy package by its simple name and invokes its static getInstance() anew, with
 * nothing cached, so a missing class fails only at call time with IllegalStateException, while a
 * RuntimeException thrown by getInstance() passes through unchanged. init loads the plugins that
 * the lifecycle methods then walk after the channel, and stores the pay callback in
 * BaseZenvovoGameSdkProxy; each pay call replaces that callback.
 */
package com.zenvovo.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.zenvovo.platform.android.game.proxy.BaseZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.IZenvovoActivityStub;
import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.IZenvovoDataManager;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitManager;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionManager;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the Zenvovo platform's game-facing facade (the platform cannot be had here). The
 * game and its host activity call it; it hands each call to the channel's game.proxy.*Impl
 * singleton, found by class name, and the lifecycle also to every loaded plugin.
 */
public class ZenvovoGameSdkProxy {

    private static final String CHANNEL_PACKAGE = "com.zenvovo.platform.android.game.proxy.";

    private static ZenvovoGameSdkProxy instance;

    public static ZenvovoGameSdkProxy getInstance() {
        if (instance == null) {
            instance = new ZenvovoGameSdkProxy();
        }
        return instance;
    }

    /** The channel's singleton of the given class (its static getInstance()). */
    private static Object channel(String simpleName) {
        try {
            return Class.forName(CHANNEL_PACKAGE + simpleName).getMethod("getInstance").invoke(null);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (Exception e) {
            throw new IllegalStateException("channel class missing: " + simpleName, e);
        }
    }

    private static IZenvovoActivityStub activityStub() {
        return (IZenvovoActivityStub) channel("ZenvovoActivityStubImpl");
    }

    private static IZenvovoSessionManager sessionManager() {
        return (IZenvovoSessionManager) channel("ZenvovoSessionManagerImpl");
    }

    // ---- the game's calls ----

    /** Loads the plugins first, keeps the pay callback, then starts the channel's init. */
    public void init(Activity activity, IZenvovoInitCallBack initCallBack,
            IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {
        ZenvovoPluginHelper.loadPlugins(activity);
        BaseZenvovoGameSdkProxy.getInstance().SetZenvovoPayCallBack(payCallBack);
        activityStub().applicationInit(activity, initCallBack, sessionCallBack, payCallBack);
    }

    public void login(Activity activity) {
        sessionManager().login(activity);
    }

    public void logout(Activity activity) {
        sessionManager().logout(activity);
    }

    public void switchAccount(Activity activity) {
        sessionManager().switchAccount(activity);
    }

    public void pay(Activity activity, ZenvovoPayParams params, IZenvovoPayCallBack callBack) {
        BaseZenvovoGameSdkProxy.getInstance().SetZenvovoPayCallBack(callBack);
        ((IZenvovoChargerManager) channel("ZenvovoChargerImpl")).pay(activity, params, callBack);
    }

    public void setDatas(Activity activity, ZenvovoDataTypes type, ParamsContainer data) {
        ((IZenvovoDataManager) channel("ZenvovoDataManagerImpl")).setDatas(activity, type, data);
    }

    public void exit(Activity activity, IZenvovoExitCallBack callBack) {
        ((IZenvovoExitManager) channel("ZenvovoExitManagerImpl")).exit(activity, callBack);
    }

    public Object callFunction(Activity activity, String method, Object... args) {
        return activityStub().callFunction(activity, method, args);
    }

    /** The text of the platform element's child named after the type in assets/funcellconfig.xml, or null. */
    public String GetPlatformParams(Activity activity, PlatformParamsType type) {
        try {
            InputStream in = activity.getAssets().open("funcellconfig.xml");
            try {
                NodeList platforms = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getDocumentElement().getElementsByTagName("platform");
                if (platforms.getLength() > 0) {
                    // Only the first platform element counts, and within it the first descendant
                    // whose tag equals the enum constant's name; its trimmed text is returned. A
                    // missing asset or a parse error is logged and gives null, and an absent
                    // element also gives null.
                    NodeList values = ((Element) platforms.item(0)).getElementsByTagName(type.name());
                    if (values.getLength() > 0) {
                        return values.item(0).getTextContent().trim();
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            android.util.Log.e("ZenvovoGameSdkProxy", "GetPlatformParams: " + e);
        }
        return null;
    }

    // ---- the host activity's lifecycle: the channel first, then every loaded plugin ----

    public void onCreate(Activity activity) {
        activityStub().onCreate(activity);
        for (ZenvovoStatActivityStub plugin : ZenvovoPluginHelper.getPlugins()) {
            plugin.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        activityStub().onStart(activity);
        for (ZenvovoStatActivityStub plugin : ZenvovoPluginHelper.getPlugins()) {
            plugin.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        activityStub().onRestart(activity);
        for (ZenvovoStatActivityStub plugin : ZenvovoPluginHelper.getPlugins()) {
            plugin.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        activityStub().onResume(activity);
        for (ZenvovoStatActivityStub plugin : ZenvovoPluginHelper.getPlugins()) {
            plugin.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        activityStub().onPause(activity);
        for (ZenvovoStatActivityStub plugin : ZenvovoPluginHelper.getPlugins()) {
            plugin.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        activityStub().onStop(activity);
        for (ZenvovoStatActivityStub plugin : ZenvovoPluginHelper.getPlugins()) {
            plugin.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        activityStub().onDestroy(activity);
        for (ZenvovoStatActivityStub plugin : ZenvovoPluginHelper.getPlugins()) {
            plugin.onDestroy(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        activityStub().onNewIntent(intent);
        for (ZenvovoStatActivityStub plugin : ZenvovoPluginHelper.getPlugins()) {
            plugin.onNewIntent(intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        activityStub().onActivityResult(activity, requestCode, resultCode, data);
        for (ZenvovoStatActivityStub plugin : ZenvovoPluginHelper.getPlugins()) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        activityStub().onConfigurationChanged(activity, newConfig);
        for (ZenvovoStatActivityStub plugin : ZenvovoPluginHelper.getPlugins()) {
            plugin.onConfigurationChanged(activity, newConfig);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        activityStub().onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ZenvovoStatActivityStub plugin : ZenvovoPluginHelper.getPlugins()) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
