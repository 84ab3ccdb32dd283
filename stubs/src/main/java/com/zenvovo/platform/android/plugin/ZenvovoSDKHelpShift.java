/*
 * HelpShift singleton facade; showHelpShift reaches every loaded helpshift plugin.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;

/**
 * Stand-in for the Zenvovo platform's HelpShift support facade, keyed by HelpShift app key.
 */
public class ZenvovoSDKHelpShift extends ZenvovoPluginFacade {
    private static final ZenvovoSDKHelpShift instance = new ZenvovoSDKHelpShift();

    private ZenvovoSDKHelpShift() {
        super("helpshift");
    }

    public static ZenvovoSDKHelpShift getInstance() {
        return instance;
    }

    public void showHelpShift(Activity activity) {
        dispatch(activity, null, "showHelpShift");
    }

    public Object callFunction(Activity activity, String key, String funcName, Object[] args) {
        return dispatch(activity, key, funcName, args);
    }
}
