package com.zenvovo.platform.android.game.proxy.session;

import android.app.Activity;

/**
 * Stand-in for the Zenvovo platform's session manager interface (the platform cannot be had
 * here), which the channel's session manager implements. Results come back through the session
 * callback given at init.
 */
public interface IZenvovoSessionManager {

    void login(Activity activity);

    void logout(Activity activity);

    void switchAccount(Activity activity);
}
