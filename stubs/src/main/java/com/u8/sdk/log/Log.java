package com.u8.sdk.log;

/**
 * Stand-in for the U8 framework's logger (the framework cannot be had here): same shape as
 * android.util.Log, writing to it.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
