/*
 * Push singleton facade that, unlike dispatch, calls only the first loaded plugin of the channel
 * that implements InterfacePush, and records the call when none does.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.plugin.Interface.InterfacePush;

/**
 * Stand-in for the Zenvovo platform's push facade: routes by push channel ("xinge", "igaworks",
 * ...) to the loaded push plugin of that channel.
 */
public class ZenvovoSDKPush extends ZenvovoPluginFacade {
    private static final ZenvovoSDKPush instance = new ZenvovoSDKPush();

    private ZenvovoSDKPush() {
        super("push");
    }

    public static ZenvovoSDKPush getInstance() {
        return instance;
    }

    private InterfacePush plugin(String pushType) {
        for (ZenvovoStatActivityStub p : plugins(pushType)) {
            if (p instanceof InterfacePush) {
                return (InterfacePush) p;
            }
        }
        return null;
    }

    public Object callFunction(Activity activity, String pushType, String methodName, Object... args) {
        InterfacePush push = plugin(pushType);
        if (push == null) {
            record(pushType, methodName, args);
            return null;
        }
        return push.callFunction(activity, pushType, methodName, args);
    }

    public void startPush(Activity activity, String pushType, Object... args) {
        InterfacePush push = plugin(pushType);
        if (push == null) {
            record(pushType, "startPush", args);
            return;
        }
        push.startPush(activity, pushType, args);
    }
}
