package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

/**
 * Stand-in for the Zenvovo platform's activity hook (the platform cannot be had here): what the
 * channel and the plugins get of the host activity's lifecycle, and the channel's init.
 */
public interface IZenvovoActivityStub {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onSaveInstanceState(Bundle outState);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void applicationInit(Activity act, IZenvovoInitCallBack initCallBack,
            IZenvovoSessionCallBack sessionCall, IZenvovoPayCallBack payCallBack);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    Object callFunction(Activity activity, String jsonInfo, Object... params);
}
