/*
 * Sends a game's exit request to U8. exit posts U8Platform.exitSDK onto the UI thread and returns
 * at once. When U8 later calls onGameExit, the caller's onChannelExit runs, so the callback comes
 * after exit returns and only if U8 fires it. GetExitUI always answers 0 without looking at the
 * activity.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitManager;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8Platform;

/**
 * 退出
 */
public class ZenvovoExitManagerImpl implements IZenvovoExitManager {

    private static volatile ZenvovoExitManagerImpl instance;
    private String TAG = this.getClass().getSimpleName();

    public static ZenvovoExitManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoExitManagerImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoExitManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void exit(Activity activity, final IZenvovoExitCallBack exitCallBack) {
        Log.e(TAG, "****invoke--exit");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                U8Platform.getInstance().exitSDK(new U8ExitListener() {
                    @Override
                    public void onGameExit() {
                        exitCallBack.onChannelExit();
                    }

                });


            }
        });

    }

    @Override
    public int GetExitUI(Activity activity) {

        return 0;
    }

}
