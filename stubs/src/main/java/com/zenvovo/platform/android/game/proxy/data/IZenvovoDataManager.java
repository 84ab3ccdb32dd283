package com.zenvovo.platform.android.game.proxy.data;

import android.app.Activity;

/**
 * Stand-in for the Zenvovo platform's data manager interface (the platform cannot be had here),
 * which the channel's role-data reporter implements.
 */
public interface IZenvovoDataManager {

    void setDatas(Activity act, ZenvovoDataTypes eType, ParamsContainer extraData);
}
