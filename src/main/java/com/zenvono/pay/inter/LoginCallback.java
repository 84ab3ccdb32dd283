package com.zenvono.pay.inter;

/**
 * Login result for the game.
 */
public interface LoginCallback {
    void onLoginSuccess(String uid, String uuid, String ucid);

    void onLoginFailure();

    void onLoginCancel();
}
