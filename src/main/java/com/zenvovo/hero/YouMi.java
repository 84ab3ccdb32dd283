/*
 * Bridges voice chat calls to the Zenvovo voice plugin under the SDK name youmi, except
 * ExpandFunc, which takes the name from its caller. Most methods parse or build a ParamsContainer
 * and pass it as the only argument of callFunction, with UnityPlayer.currentActivity. Joining and
 * leaving use their own plugin methods. Results come back in two ways. Getters return the
 * callFunction result, with null replaced by an empty string or false. Room responses reach the
 * shared voiceCallBack, which JoinRoom hands to the plugin and which serializes each response and
 * forwards it.
 */
package com.zenvovo.hero;

import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoSDKVoice;
import com.zenvovo.platform.android.plugin.callback.IZenvovoVoiceCallBack;
import com.unity3d.player.UnityPlayer;

public class YouMi {

    static String TAG = "ZenvovoYouMi";
    //----------------------- 语音SDK------------------------//
    static IZenvovoVoiceCallBack<ParamsContainer> voiceCallBack = new IZenvovoVoiceCallBack<ParamsContainer>() {
        @Override
        public void onTalkResponse(String eventName,ParamsContainer data) {
            // The event name is written into the response data before serializing, so the single
            // JSON string passed with the tag ThirdVoiceCallback to
            // UnityPlayerActivity.SendMessage carries both.
            data.putString("eventName",eventName);
            String msg = JsonObjectCoder.paramsContainerToJson(data);
            Log.i("Unity", "ThirdVoiceCallback:" + eventName + ";;" + msg);
            UnityPlayerActivity.SendMessage("ThirdVoiceCallback",msg);
        }
    };

    //有米语音房间
    public static void JoinRoom(String json){
        Log.i("Unity", "JoinRoom:" + json);
        ParamsContainer params = JsonObjectCoder.jsonToParamsContainer(json,null);
        // voiceCallBack goes second in the argument array, after the room parameters parsed from
        // json.
        ZenvovoSDKVoice.getInstance().joinVoiceRoom("youmi",new Object[]{params,voiceCallBack});
    }
    //离开语音房间
    public static void LeaveRoom(){
        Log.i("Unity", "LeaveRoom");
        ZenvovoSDKVoice.getInstance().leaveAllVoiceRoom("youmi");
    }
    //查询语音房间用户列表
    public static String QueryUserList(String json){
        Log.i("Unity", "QueryUserList:" + json);
        ParamsContainer param = JsonObjectCoder.jsonToParamsContainer(json,null);
        Object data = ZenvovoSDKVoice.getInstance().callFunction(UnityPlayer.currentActivity,"youmi","funQueryUserList",new Object[]{param});
        // A null result becomes an empty string so callers always get a String; a non-null result
        // is cast, so the plugin has to return a String here.
        if(data == null) {
            Log.i("Unity", "QueryUserList return is NULL!");
            return "";
        }
        return (String)data;
    }
    //调用语音SDK的扩展方法
    public static String ExpandFunc(String sdkName,String funcName,String json){
        Log.i("Unity", "ExpandFunc:" + sdkName + ";;" + funcName + ";;" + json);
        ParamsContainer container = JsonObjectCoder.jsonToParamsContainer(json,null);
        // Generic pass-through: sdkName and funcName go straight to the plugin, reaching functions
        // this class has no wrapper for. The JSON is parsed into the single container argument.
        Object object = ZenvovoSDKVoice.getInstance().callFunction(UnityPlayer.currentActivity,sdkName,funcName,new Object[]{container});
        if(object == null) {
            Log.i("Unity", "ExpandFunc(sdkName:" + sdkName + "  funcName:" + funcName + "   json:" + json + ") return is NULL");
            return "";
        }
        return (String)object;
    }
    //设置麦序列用户是否静音
    public static void SetTargetMicMute(String userId, boolean isMute){
        Log.i("Unity", "SetTargetMicMute:" + userId + ";;" + isMute);
        ParamsContainer param = new ParamsContainer();
        param.put("userId",userId);
        // The mute flag is sent as the text true or false under the key isClose, the same
        // convention each mute setter in this class uses.
        param.put("isClose",String.valueOf(isMute));
        ZenvovoSDKVoice.getInstance().callFunction(UnityPlayer.currentActivity,"youmi","funSetOtherMicMute",new Object[]{param});
    }

    //设置目标用户扬声器是否静音
    public static void SetTargetSpeakerMute(String userId, boolean isMute){
        Log.i("Unity", "SetTargetSpeakerMute:" + userId + ";;" + isMute);
        ParamsContainer param = new ParamsContainer();
        param.put("userId",userId);
        param.put("isClose",String.valueOf(isMute));
        ZenvovoSDKVoice.getInstance().callFunction(UnityPlayer.currentActivity,"youmi","funSetOtherSpeakerMute",new Object[]{param});
    }

    //设置自己麦克风是否静音
    public static void SetMicrophoneMute(boolean isMute){
        Log.i("Unity", "SetMicrophoneMute:" + isMute);
        ParamsContainer param = new ParamsContainer();
        param.put("isClose",String.valueOf(isMute));
        ZenvovoSDKVoice.getInstance().callFunction(UnityPlayer.currentActivity,"youmi","funSetMicrophoneMute",new Object[]{param});
    }

    //获取自己的麦克风静音状态
    public static boolean GetMicrophoneMuteStatus(){
        Log.i("Unity", "GetMicrophoneMuteStatus call");
        // Takes no arguments, so an empty array is passed. A null result reads as not muted
        // (false); otherwise the result is unboxed from Boolean.
        Object data = ZenvovoSDKVoice.getInstance().callFunction(UnityPlayer.currentActivity,"youmi","funGetMicrophoneStatus",new Object[0]);
        if(data == null) {
            Log.i("Unity", "GetMicrophoneMuteStatus() return is NULL!");
            return false;
        }
        return (Boolean)data;
    }
    //获取自己的扬声器静音状态
    public static boolean GetSpeakerMuteStatus(){
        Log.i("Unity", "GetSpeakerMuteStatus call");
        // Same null-to-false rule as GetMicrophoneMuteStatus.
        Object data = ZenvovoSDKVoice.getInstance().callFunction(UnityPlayer.currentActivity,"youmi","funGetSpeakerStatus",new Object[0]);
        if(data == null) {
            Log.i("Unity", "GetSpeakerMuteStatus() return is NULL!");
            return false;
        }
        return (Boolean)data;
    }
    //------------------ 语音SDK --------------------//
    //设置自己扬声器是否静音
    public static void SetSpeakerMute(boolean isMute){
        Log.i("Unity", "SetSpeakerMute:" + isMute);
        ParamsContainer param = new ParamsContainer();
        param.put("isClose",String.valueOf(isMute));
        ZenvovoSDKVoice.getInstance().callFunction(UnityPlayer.currentActivity,"youmi","funSetSpeakerMute",new Object[]{param});
    }
    //踢人
    public static void KickOutRoom(String json){
        Log.i("Unity", "KickOutRoom:" + json);
        // The user to remove is taken entirely from the JSON keys; no field is checked here before
        // the call.
        ParamsContainer param = JsonObjectCoder.jsonToParamsContainer(json,null);
        ZenvovoSDKVoice.getInstance().callFunction(UnityPlayer.currentActivity,"youmi","funKickOtherFromChannel",new Object[]{param});
    }
}
