package com.zenvono.pay.utils;

import android.util.Log;

/**
 * Log helper of the SDK. enabled switches every line off at once (replies and keys pass through here).
 */
public class LogUtil {
    public static boolean enabled = true;

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, Throwable t) {
        if (enabled) {
            Log.e(String.valueOf(tag), String.valueOf(t), t);
        }
    }
}
