/*
 * Generic entry points that parse a JSON string into a ParamsContainer and call a function by
 * name, either on a named plugin or on ZenvovoCustomManagerImpl, and return its result to the
 * caller. The custom-manager path casts the result to String, and for funGetIp it replaces the
 * result with the device country code joined to a fixed address.
 */
package com.zenvovo.hero;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.util.ZenvovoTools;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.unity3d.player.UnityPlayer;


public class ZenvovoPluginHelperCallFunc {
    static String TAG = "ZenvovoPluginHelperCallFunc";

    /*
     * 允许拓展自定义方法，为上报保留接口
     * @param activity activity
     * @param analyticsName 插件名
     * @param eventName 该拓展方法的方法名
     * @param eventValues 拓展方法参数
     * */
    public static Object ExpandFunc(Activity activity, String analyticsName, String eventName, String eventValues) {
        Log.e(TAG, String.format("ExpandFunc: sdkName=%s funcName=%s, json=%s", analyticsName, eventName, eventValues));
        ParamsContainer eventValuesJsonObject = JsonObjectCoder.jsonToParamsContainer(eventValues, null);
        // The container is passed as-is here, not wrapped in an Object[] as
        // ExpandCustomManagerFunc does.
        return ZenvovoPluginHelper.callFunction(activity, analyticsName, eventName, eventValuesJsonObject);
    }

    /**
     * 调用FuncellCustomManager中的拓展自定义方法
     * @param activity activity
     * @param funcType 该拓展方法的方法名
     * @param jsonParam 拓展方法参数
     * @return String 拓展方法返回值；funGetIp返回"国家码|127.0.0.0"
     * */
    public static String ExpandCustomManagerFunc(Activity activity, String funcType, String jsonParam) {
        Log.e(TAG, String.format("ExpandCustomManagerFunc: funcName=%s, json=%s", funcType, jsonParam));
        ParamsContainer params = JsonObjectCoder.jsonToParamsContainer(jsonParam, null);
        Object[] values = new Object[]{params};
        // The cast throws ClassCastException if the function returns a non-String object; a null
        // result passes through.
        String result = (String) ZenvovoPluginHelper.callFunction(activity, ZenvovoCustomManagerImpl.getInstance(), funcType, values);
        // funcType must not be null. For funGetIp the call still runs, but its result is
        // discarded; for example, country code US gives US|127.0.0.0.
        if (funcType.equals("funGetIp")) {
            result = ZenvovoTools.getCountryCode(UnityPlayer.currentActivity) + "|" + "127.0.0.0";
        }
        return result;
    }
}
