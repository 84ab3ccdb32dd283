/*
 * Voice singleton facade that dispatches by sdk name; calls that match no loaded plugin are
 * recorded.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;

/**
 * Stand-in for the Zenvovo platform's voice chat facade ("youmi", ...).
 */
public class ZenvovoSDKVoice extends ZenvovoPluginFacade {
    private static final ZenvovoSDKVoice instance = new ZenvovoSDKVoice();

    private ZenvovoSDKVoice() {
        super("voice");
    }

    public static ZenvovoSDKVoice getInstance() {
        return instance;
    }

    public void joinVoiceRoom(String sdk, Object... args) {
        dispatch(null, sdk, "joinVoiceRoom", args);
    }

    public void leaveAllVoiceRoom(String sdk) {
        dispatch(null, sdk, "leaveAllVoiceRoom");
    }

    public Object callFunction(Activity activity, String sdk, String funcName, Object[] args) {
        return dispatch(activity, sdk, funcName, args);
    }
}
