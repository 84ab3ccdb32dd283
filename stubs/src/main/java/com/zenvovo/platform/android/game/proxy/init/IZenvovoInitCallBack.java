package com.zenvovo.platform.android.game.proxy.init;

/**
 * Stand-in for the Zenvovo platform's init callback (the platform cannot be had here): the game's
 * side of the channel's init result.
 */
public interface IZenvovoInitCallBack {

    void onInitSuccess();

    void onInitFailed(String msg);
}
