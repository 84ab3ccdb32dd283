package com.zenvovo.platform.android.game.proxy.session;

/**
 * Stand-in for the Zenvovo platform's session callback (the platform cannot be had here): the
 * game's side of login, switch and logout results.
 */
public interface IZenvovoSessionCallBack {

    /** switchAccount: the login replaces another account's. */
    void onLoginSuccess(String userId, String channelUserId, String token, boolean switchAccount);

    void onLoginFailed(String msg);

    void onLogout();
}
