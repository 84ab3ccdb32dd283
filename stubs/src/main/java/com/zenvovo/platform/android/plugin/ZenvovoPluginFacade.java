package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Zenvovo platform's plugin facades: each call goes to the plugins of the
 * facade's type loaded for the named channel; where none is loaded the call is recorded, so that
 * it can be seen, and answers null.
 */
public abstract class ZenvovoPluginFacade {

    /** A call that no loaded plugin took. */
    public static final class Call {
        public final String channel;
        public final String name;
        public final Object[] values;

        Call(String channel, String name, Object[] values) {
            this.channel = channel;
            this.name = name;
            this.values = values;
        }
    }

    private final String typePlugin;
    private final List<Call> calls = new ArrayList<Call>();

    ZenvovoPluginFacade(String typePlugin) {
        this.typePlugin = typePlugin;
    }

    List<ZenvovoStatActivityStub> plugins(String channel) {
        return ZenvovoPluginHelper.find(typePlugin, channel);
    }

    void record(String channel, String name, Object[] values) {
        synchronized (calls) {
            calls.add(new Call(channel, name, values));
        }
    }

    /** A null channel reaches every loaded plugin of the type. */
    Object dispatch(Activity activity, String channel, String name, Object... values) {
        List<ZenvovoStatActivityStub> targets = plugins(channel);
        if (targets.isEmpty()) {
            record(channel, name, values);
            return null;
        }
        Object result = null;
        for (ZenvovoStatActivityStub plugin : targets) {
            result = plugin.callFunction(activity != null ? activity : ZenvovoPluginHelper.hostActivity(), name, values);
        }
        return result;
    }

    /** The calls recorded since the last take, oldest first; taking clears them. */
    public List<Call> takeCalls() {
        synchronized (calls) {
            List<Call> taken = new ArrayList<Call>(calls);
            calls.clear();
            return taken;
        }
    }
}
