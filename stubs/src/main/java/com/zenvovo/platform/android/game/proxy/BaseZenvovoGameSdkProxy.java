package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

/**
 * Stand-in for the Zenvovo platform's result relay (the platform cannot be had here): each Base*
 * call hands the channel's result to the game's callback. It keeps the game's pay callback, which
 * the facade sets on init and on each pay.
 */
public class BaseZenvovoGameSdkProxy {

    private static BaseZenvovoGameSdkProxy instance;
    private IZenvovoPayCallBack payCallBack;

    public static BaseZenvovoGameSdkProxy getInstance() {
        if (instance == null) {
            instance = new BaseZenvovoGameSdkProxy();
        }
        return instance;
    }

    public void SetZenvovoPayCallBack(IZenvovoPayCallBack callBack) {
        payCallBack = callBack;
    }

    public IZenvovoPayCallBack GetZenvovoPayCallBack() {
        return payCallBack;
    }

    public void BaseInitSuccess(Activity activity, IZenvovoInitCallBack callBack) {
        callBack.onInitSuccess();
    }

    public void BaseInitFailure(Activity activity, String msg, IZenvovoInitCallBack callBack) {
        callBack.onInitFailed(msg);
    }

    public void BaseLoginSuccess(Activity activity, String userId, String channelUserId, String token,
            IZenvovoSessionCallBack callBack) {
        BaseLoginSuccess(activity, userId, channelUserId, token, callBack, false);
    }

    /** switchAccount: the login replaces another account's. */
    public void BaseLoginSuccess(Activity activity, String userId, String channelUserId, String token,
            IZenvovoSessionCallBack callBack, boolean switchAccount) {
        callBack.onLoginSuccess(userId, channelUserId, token, switchAccount);
    }

    public void BaseLoginFailure(Activity activity, String msg, IZenvovoSessionCallBack callBack) {
        callBack.onLoginFailed(msg);
    }

    public void BaseLogoutSuccess(IZenvovoSessionCallBack callBack) {
        callBack.onLogout();
    }

    public void BasePayFailure(Activity activity, String msg, IZenvovoPayCallBack callBack) {
        callBack.onFailed(msg);
    }
}
