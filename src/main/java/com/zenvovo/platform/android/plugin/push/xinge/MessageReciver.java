/*
 * Receives XG push broadcasts. Every callback only logs, except onTextMessage, which packs the
 * message's title, content and custom content into a JSON object and hands its text to the game's
 * push callback under the key "message".
 */
package com.zenvovo.platform.android.plugin.push.xinge;

import android.content.Context;
import android.util.Log;

import com.zenvovo.platform.android.plugin.callback.IZenvovoPushCallBack;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * XG broadcast receiver. It is created apart from ZenvovoSDKPush, so it reaches the game only
 * through the static ZenvovoSDKPush.messageCallBack.
 */
public class MessageReciver extends XGPushBaseReceiver {
    private String TAG = "ZenvovoSDKPush";
    /**
     * Refreshed from the static callback on every text message, so a callback set or replaced
     * after this receiver was created is the one used.
     */
    private IZenvovoPushCallBack messageCall;

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult) {
        Log.e(TAG, "****onNotifactionClickedResult:" + clickedResult);
    }


    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        Log.e(TAG, "****onSetTagResult:" + tagName);
    }


    @Override
    public void onTextMessage(Context context, XGPushTextMessage textMessage) {
        Log.e(TAG, "****接收到信息onTextMessage:" + textMessage);
        Log.e(TAG, "****收到消息Content:" + textMessage.getContent());
        Log.e(TAG, "****收到消息title:" + textMessage.getTitle());
        Log.e(TAG, "****收到消息custem:" + textMessage.getCustomContent());
        Log.e(TAG, "****收到消息textMessage:" + textMessage.toString());
        // org.json drops a key whose value is null, so a message without custom content yields
        // JSON with only title and content.
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("title", textMessage.getTitle());
            dataJson.put("content", textMessage.getContent());
            dataJson.put("custom", textMessage.getCustomContent());
        } catch (JSONException e) {
            // A JSON error skips the remaining keys, but the partial object is still delivered
            // below.
            e.printStackTrace();
        }
        messageCall = ZenvovoSDKPush.messageCallBack;
        // With no callback registered, the message is logged and dropped.
        if (messageCall != null) {
            messageCall.onMessageReceived("message", dataJson.toString());
        }
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        Log.e(TAG, "****收到消息Content:" + xgPushShowedResult.getContent());
        Log.e(TAG, "****收到消息title:" + xgPushShowedResult.getTitle());
        Log.e(TAG, "****收到消息result:" + xgPushShowedResult.toString());
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) {
        Log.e(TAG, "****onRegisterResult code:" + errorCode + ",result:" + registerResult);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        Log.e(TAG, "****onUnregisterResult code:" + errorCode);
    }

}
