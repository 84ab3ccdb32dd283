package com.zenvovo.platform.android.plugin.callback;

/**
 * Stand-in for the Zenvovo platform's voice callback.
 */
public interface IZenvovoVoiceCallBack<T> {

    void onTalkResponse(String eventName, T data);
}
