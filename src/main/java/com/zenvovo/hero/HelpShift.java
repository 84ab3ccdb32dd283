/*
 * Opens help screens in response to game calls. The help-shift plugin can be opened directly or
 * through a named function whose JSON parameters are converted to a ParamsContainer, and a help
 * desk can be opened through the game SDK proxy. The three-argument ShowHelpShift always uses the
 * fixed key quick, while ShowCustomHelpShift lets the caller pass the key.
 */
package com.zenvovo.hero;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoSDKHelpShift;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class HelpShift
{
    static String TAG = "HelpShift";

    public static void ShowHelpShift(final Activity activity) {
        Log.e(TAG, "Call ShowHelpShift");
        ZenvovoSDKHelpShift.getInstance().showHelpShift(activity);
    }
    
    public static void ShowHelpShift(final Activity activity,final String timeString, final String funcName) {
        Log.e(TAG, "Call ShowHelpShift--" + timeString + " funcType---" +  funcName);
        // timeString is parsed as the JSON parameters and wrapped as the single argument of the
        // named function.
        ParamsContainer params = JsonObjectCoder.jsonToParamsContainer(timeString, null);
        Object[] values = new Object[] {params};

        ZenvovoSDKHelpShift.getInstance().callFunction(activity, "quick", funcName, values);
    }

    public static void ShowCustomHelpShift(final Activity activity, final String helpShiftAppKey, final String timeString, final String funcType ) {
        Log.e(TAG, "Call ShowHelpShift--" + timeString + " funcType---" +  funcType + " helpShiftTag---" + helpShiftAppKey);
        ParamsContainer params = JsonObjectCoder.jsonToParamsContainer(timeString, null);
        Object[] values = new Object[] {params};

        ZenvovoSDKHelpShift.getInstance().callFunction(activity, helpShiftAppKey, funcType, values);
    }

    public static void CallHelpDesk(String itemString){
        Log.e(TAG, "CallHelpDesk json is --->>>" + itemString);
        try {
            // Unlike the other methods, this one parses with org.json and uses
            // UnityPlayer.currentActivity instead of a passed activity; malformed JSON is caught
            // and printed, and no call is made.
            JSONObject jsonItem = new JSONObject(itemString);
            ZenvovoGameSdkProxy.getInstance().callFunction(UnityPlayer.currentActivity, "showHelpdesk", jsonItem);
        } catch (Exception e) {
            //JSON出错！
            e.printStackTrace();
        }  
    }
}
