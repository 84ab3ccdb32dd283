package com.zenvovo.platform.android.plugin.callback;

/**
 * Stand-in for the Zenvovo platform's push callback: event is "success", "fail", "message", ...
 */
public interface IZenvovoPushCallBack {

    void onMessageReceived(String event, Object data);
}
