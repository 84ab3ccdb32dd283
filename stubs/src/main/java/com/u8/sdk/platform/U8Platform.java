package com.u8.sdk.platform;

import android.app.Activity;

import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8PayAdapter;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.UserExtraData;

import java.lang.reflect.InvocationTargetException;

/**
 * Stand-in for the U8 framework's game-side entry (the framework cannot be had here). init hands
 * the activity and listener to U8SDK, then creates the channel's user and pay plugins by the class
 * names in the SDK params (U8_USER_PLUGIN, U8_PAY_PLUGIN); the other calls go to those plugins.
 */
public class U8Platform {

    private static U8Platform instance;

    private U8UserAdapter user;
    private U8PayAdapter pay;
    private long lastOrderId;

    public static U8Platform getInstance() {
        if (instance == null) {
            instance = new U8Platform();
        }
        return instance;
    }

    public void init(Activity activity, U8InitListener listener) {
        U8SDK.getInstance().init(activity, listener);
        SDKParams params = U8SDK.getInstance().getSDKParams();
        user = (U8UserAdapter) newPlugin(params.getString("U8_USER_PLUGIN"), activity);
        pay = (U8PayAdapter) newPlugin(params.getString("U8_PAY_PLUGIN"), activity);
    }

    private static Object newPlugin(String className, Activity activity) {
        try {
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create U8 plugin " + className, e);
        }
    }

    private boolean supports(String method) {
        return user != null && user.isSupportMethod(method);
    }

    public void login() {
        if (supports("login")) {
            user.login();
        }
    }

    public void switchLogin() {
        if (supports("switchLogin")) {
            user.switchLogin();
        }
    }

    public void logout() {
        if (supports("logout")) {
            user.logout();
        }
    }

    /** Gives the request a new order id, then hands it to the channel's pay plugin. */
    public void pay(Activity activity, PayParams params) {
        long id = System.currentTimeMillis();
        if (id <= lastOrderId) {
            id = lastOrderId + 1;
        }
        lastOrderId = id;
        params.setOrderID(String.valueOf(id));
        pay.pay(params);
    }

    public void submitExtraData(UserExtraData data) {
        if (supports("submitExtraData")) {
            user.submitExtraData(data);
        }
    }

    /** The channel's own exit when it has one, else the game's. */
    public void exitSDK(U8ExitListener listener) {
        if (supports("exit")) {
            user.exit();
        } else {
            listener.onGameExit();
        }
    }
}
