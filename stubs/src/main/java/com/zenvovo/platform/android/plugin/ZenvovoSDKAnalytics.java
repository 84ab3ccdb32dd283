/*
 * Analytics singleton facade: each call dispatches by type, and a null type reaches every loaded
 * analytics plugin.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

/**
 * Stand-in for the Zenvovo platform's analytics facade ("appsflyer", "igaworks", ...).
 */
public class ZenvovoSDKAnalytics extends ZenvovoPluginFacade {
    private static final ZenvovoSDKAnalytics instance = new ZenvovoSDKAnalytics();

    private ZenvovoSDKAnalytics() {
        super("analytics");
    }

    public static ZenvovoSDKAnalytics getInstance() {
        return instance;
    }

    public void logEvent(String type, String eventName, ParamsContainer params) {
        dispatch(null, type, "logEvent", eventName, params);
    }

    public Object callFunction(Activity activity, String type, String methodName, Object[] args) {
        return dispatch(activity, type, methodName, args);
    }

    public void startSession() {
        dispatch(null, null, "startSession");
    }

    public void stopSession() {
        dispatch(null, null, "stopSession");
    }
}
