package com.tencent.android.tpush;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Tencent XG push's settings: keeps each value the app sets, under the setting's name
 * ("accessId", "accessKey", "fcm", "otherPush", "mzAppId", "mzAppKey", "miAppId", "miAppKey",
 * "debug").
 */
public class XGPushConfig {
    /**
     * Every setter ignores its Context and keeps the value only in this static map, so nothing
     * persists beyond the process.
     */
    private static final Map<String, Object> values = new HashMap<String, Object>();

    private static synchronized void set(String name, Object value) {
        values.put(name, value);
    }

    public static synchronized Object get(String name) {
        return values.get(name);
    }

    public static void enableFcmPush(Context context, boolean enable) {
        set("fcm", enable);
    }

    public static void enableOtherPush(Context context, boolean enable) {
        set("otherPush", enable);
    }

    public static void setMzPushAppId(Context context, String id) {
        set("mzAppId", id);
    }

    public static void setMzPushAppKey(Context context, String key) {
        set("mzAppKey", key);
    }

    public static void setMiPushAppId(Context context, String id) {
        set("miAppId", id);
    }

    public static void setMiPushAppKey(Context context, String key) {
        set("miAppKey", key);
    }

    public static void enableDebug(Context context, boolean debug) {
        set("debug", debug);
    }

    public static void setAccessId(Context context, long accessId) {
        set("accessId", accessId);
    }

    public static void setAccessKey(Context context, String accessKey) {
        set("accessKey", accessKey);
    }
}
