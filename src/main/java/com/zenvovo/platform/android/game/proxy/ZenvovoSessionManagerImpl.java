package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionManager;
import com.u8.sdk.platform.U8Platform;

import org.json.JSONObject;

/**
 * 登录、注销、切换账号. The results come back through the U8 listener that
 * ZenvovoActivityStubImpl builds at init.
 */
public class ZenvovoSessionManagerImpl implements IZenvovoSessionManager {

    private static volatile ZenvovoSessionManagerImpl instance;
    private String TAG = this.getClass().getSimpleName();

    public static ZenvovoSessionManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoSessionManagerImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoSessionManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void login(Activity act) {
        Log.e(TAG, "****invoke--login");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                U8Platform.getInstance().login();
            }
        });
    }

    @Override
    public void logout(Activity act) {
        Log.e(TAG, "****invoke--logout");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                U8Platform.getInstance().logout();
            }
        });
    }

    @Override
    public void switchAccount(Activity act) {
        Log.e(TAG, "****invoke--switchAccount");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                U8Platform.getInstance().switchLogin();
            }
        });
    }

    /**
     * Reports a login reply (through LoginResponseCallback) to the game. A reply that is the
     * channel's login JSON (uid, uuid, ucid) is a success with ucid as the user id and uuid as
     * the token; any other text is a failure carrying that text.
     */
    static class LoginTask {

        private final IZenvovoSessionCallBack sessionCallBack;

        LoginTask(IZenvovoSessionCallBack sessionCallBack) {
            this.sessionCallBack = sessionCallBack;
        }

        void handleLoginResult(Activity activity, String response) {
            String userId;
            String token;
            try {
                JSONObject json = new JSONObject(response);
                userId = json.getString("ucid");
                token = json.getString("uuid");
            } catch (Exception e) {
                BaseZenvovoGameSdkProxy.getInstance().BaseLoginFailure(activity, response, sessionCallBack);
                return;
            }
            BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(activity, userId, userId, token, sessionCallBack);
        }
    }
}
