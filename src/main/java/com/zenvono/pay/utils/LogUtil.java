package com.zenvono.pay.utils;

import android.util.Log;

/**
 * Log helper of the SDK; a null tag or message is logged as "null".
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(String.valueOf(tag), String.valueOf(t), t);
    }
}
