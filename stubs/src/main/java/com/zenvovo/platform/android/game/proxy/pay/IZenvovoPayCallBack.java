package com.zenvovo.platform.android.game.proxy.pay;

/**
 * Stand-in for the Zenvovo platform's pay callback (the platform cannot be had here): the game's
 * side of a pay result.
 */
public interface IZenvovoPayCallBack {

    void onSuccess(String gameOrderId, String proxyOrderId, String extra);

    void onFailed(String msg);
}
