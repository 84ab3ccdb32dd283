package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.u8.sdk.log.Log;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Stand-in for the U8 aggregation framework's central class (the framework cannot be had here).
 * It holds the channel state (the host activity, the SDK params, the game's listener, the login
 * token, the channel's activity callback) and relays the channel's results to the listener:
 * 1/2 init, 4 login (the token follows through onLoginResult), 5 login failure, 10/11/33 pay.
 */
public class U8SDK {

    private static final String TAG = "U8SDK";

    /** The SDK params file that the project ships in its assets. */
    public static final String PARAMS_FILE = "u8_sdk_params.properties";

    /**
     * Setting: the U8 server address used instead of the params file's U8_SERVER_URL when not
     * null. Runs and tests point it at the stand-in server.
     */
    public static String serverUrl;

    private static U8SDK instance;

    private Activity context;
    private SDKParams sdkParams;
    private U8InitListener listener;
    private UToken uToken;
    private ActivityCallbackAdapter activityCallback;

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    /**
     * Keeps the activity, loads the params and keeps the listener, in this order: the channel's
     * plugins read all three while they are built.
     */
    public void init(Activity activity, U8InitListener initListener) {
        context = activity;
        sdkParams = loadParams(activity);
        listener = initListener;
        uToken = null;
    }

    private static SDKParams loadParams(Activity activity) {
        Properties values = new Properties();
        try {
            InputStream in = activity.getAssets().open(PARAMS_FILE);
            values.load(in);
            in.close();
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + PARAMS_FILE + ": " + e);
        }
        return new SDKParams(values);
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    public String getU8ServerURL() {
        return serverUrl != null ? serverUrl : sdkParams.getString("U8_SERVER_URL");
    }

    public String getAppID() {
        return sdkParams.getString("U8_APPID");
    }

    public String getCurrChannel() {
        return sdkParams.getString("U8_CHANNEL");
    }

    public UToken getUToken() {
        return uToken;
    }

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult code=" + code + ", msg=" + msg);
        if (listener == null) {
            return;
        }
        switch (code) {
            case 1:
            case 2:
                listener.onInitResult(code, msg);
                break;
            case 5:
                listener.onLoginResult(code, null);
                break;
            case 10:
            case 11:
            case 33:
                listener.onPayResult(code, msg);
                break;
            default:
                // 4: the login token follows through onLoginResult(String).
                break;
        }
    }

    /**
     * The channel's login result. The stand-in verifies nothing with a U8 server: it reads the
     * channel's login JSON, whose ucid is the user id and uuid the session token.
     */
    public void onLoginResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            uToken = new UToken(json.getString("ucid"), json.getString("uuid"));
        } catch (Exception e) {
            Log.e(TAG, "bad login result: " + result);
            uToken = null;
            listener.onLoginResult(5, null);
            return;
        }
        listener.onLoginResult(4, uToken);
    }

    public void onLogout() {
        uToken = null;
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
