package com.zenvovo.platform.android.game.proxy.exit;

import android.app.Activity;

/**
 * Stand-in for the Zenvovo platform's exit manager interface (the platform cannot be had here),
 * which the channel's exit manager implements.
 */
public interface IZenvovoExitManager {

    void exit(Activity activity, IZenvovoExitCallBack exitCallBack);

    int GetExitUI(Activity activity);
}
