package com.zenvovo.platform.android.game.proxy.pay;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Zenvovo platform's charger interface (the platform cannot be had here), which
 * the channel's charger implements.
 */
public interface IZenvovoChargerManager {

    ZenvovoPayParams GetPayParams();

    void pay(Activity act, ZenvovoPayParams params, IZenvovoPayCallBack callBack);

    void pay(Context mContext, ZenvovoPayParams params);
}
