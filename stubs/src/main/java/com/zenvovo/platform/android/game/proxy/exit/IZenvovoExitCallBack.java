package com.zenvovo.platform.android.game.proxy.exit;

/**
 * Stand-in for the Zenvovo platform's exit callback (the platform cannot be had here): the game
 * runs its own exit, for a channel that has none.
 */
public interface IZenvovoExitCallBack {

    void onChannelExit();
}
