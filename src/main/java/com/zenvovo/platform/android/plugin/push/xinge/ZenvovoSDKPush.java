/*
 * Connects the game to the XG push service through one shared instance that the plugin framework
 * drives by method name. initSDK must come first: it stores the activity, reads this plugin's keys
 * and switches from funcellplugin.xml, enables FCM when configured and registers the mz and mi
 * credentials. startPush then sets the access id and key, binds the player's account and returns
 * the token through a static callback that MessageReciver also reads. Whichever call last set that
 * callback therefore receives both bind results and incoming messages. Resume and pause are
 * forwarded to XG's activity tracking.
 */
package com.zenvovo.platform.android.plugin.push.xinge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfacePush;
import com.zenvovo.platform.android.plugin.callback.IZenvovoPushCallBack;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZenvovoSDKPush extends ZenvovoStatActivityStub implements InterfacePush {
    /**
     * volatile, so a thread that sees a non-null reference in the double-checked getInstance also
     * sees a fully built instance.
     */
    private static volatile ZenvovoSDKPush instance;
    private String TAG = getClass().getSimpleName();
    /**
     * Public and static so that MessageReciver, which XG creates separately, can reach it;
     * startPush and funUnBindPushAccout replace it.
     */
    public static IZenvovoPushCallBack messageCallBack;
    /**
     * Set only when an account bind succeeds; null before that.
     */
    private String token;
    private String channel;
    /**
     * The activity from initSDK. readConfig, startPush, setTags, delTags and onNewIntent all use
     * it, so initSDK must have run before any of them, or they throw NullPointerException.
     */
    private Activity mContext;
    private String appKey;
    /**
     * Parsed from the appId text; stays 0 when no matching item has one.
     */
    private long appId;

    private String mz_appId;
    private String mz_appKey;
    private String mi_appId;
    private String mi_appKey;
    private String hw_appId;
    /**
     * Only turns FCM on; false leaves XG's FCM setting untouched.
     */
    private boolean isOpenFcm = false;

    public static ZenvovoSDKPush getInstance() {
        if (instance == null) {
            synchronized (ZenvovoSDKPush.class) {
                if (instance == null) {
                    instance = new ZenvovoSDKPush();
                }
            }
        }
        return instance;
    }

    /**
     * For each element child of a pluginLs element, a first pass reads typePlugin and channel.
     * Only when both equal the arguments, ignoring case, does a second pass copy appKey, appId,
     * openFcm and the mz and mi ids. Later matching items overwrite values from earlier ones.
     */
    private void readConfig(String typePlugin, String channel) {
        Log.e(TAG, "****ZenvovoSDKShare---readConfig");
        try {
            AssetManager assetManager = mContext.getAssets();
            // mContext must already be set, which is why initSDK assigns it before calling here.
            InputStream is = assetManager.open("funcellplugin.xml");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc;
            try {
                doc = builder.parse(is);
            } finally {
                // The stream is closed whether or not parsing succeeds.
                is.close();
            }
            Element root = doc.getDocumentElement();

            NodeList rootList = root.getChildNodes();
            for (int i = 0; i < rootList.getLength(); i++) {
                if (rootList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element nodeLs = (Element) rootList.item(i);
                    if (nodeLs.getNodeName().equals("pluginLs")) {
                        NodeList nodeLsChildList = nodeLs.getChildNodes();
                        for (int j = 0; j < nodeLsChildList.getLength(); j++) {
                            String typePluginTmp = "";
                            String channelTmp = "";
                            if (nodeLsChildList.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                Element itemElement = (Element) nodeLsChildList.item(j);
                                NodeList fieldList = itemElement.getChildNodes();
                                //先找到typePlugin和channel是否一致
                                for (int k = 0; k < fieldList.getLength(); k++) {
                                    if (fieldList.item(k).getNodeType() == Node.ELEMENT_NODE) {
                                        Element fieldElement = (Element) fieldList.item(k);
                                        if (fieldElement.getNodeName().equals("typePlugin")) {
                                            typePluginTmp = fieldElement.getTextContent();
                                        } else if (fieldElement.getNodeName().equals("channel")) {
                                            channelTmp = fieldElement.getTextContent();
                                        }
                                    }
                                }

                                // A missing typePlugin or channel element compares as "", and a
                                // null argument never matches.
                                if (typePluginTmp.equalsIgnoreCase(typePlugin) && channelTmp.equalsIgnoreCase(channel)) {
                                    for (int k = 0; k < fieldList.getLength(); k++) {
                                        if (fieldList.item(k).getNodeType() == Node.ELEMENT_NODE) {
                                            Element fieldElement = (Element) fieldList.item(k);

                                            if (fieldElement.getNodeName().equals("appKey")) {
                                                appKey = fieldElement.getTextContent();
                                            }
                                            if (fieldElement.getNodeName().equals("appId")) {
                                                // Text that is not a plain long, such as "12a",
                                                // throws NumberFormatException. The outer catch then
                                                // ends the whole scan, so the fields after it in
                                                // this item and in all later items are not read.
                                                appId = Long.parseLong(fieldElement.getTextContent());
                                            }

                                            //读取Firebase推送开关
                                            if (fieldElement.getNodeName().equals("openFcm")) {
                                                // Boolean.parseBoolean gives true only for "true" in
                                                // any letter case; "1" or "yes" give false.
                                                isOpenFcm = Boolean.parseBoolean(fieldElement.getTextContent());
                                            }

                                            //读取第三方的appId appKey
                                            if (fieldElement.getNodeName().equalsIgnoreCase("mz_appId")) {
                                                mz_appId = fieldElement.getTextContent();
                                            }
                                            if (fieldElement.getNodeName().equalsIgnoreCase("mz_appKey")) {
                                                mz_appKey = fieldElement.getTextContent();
                                            }
                                            if (fieldElement.getNodeName().equalsIgnoreCase("mi_appId")) {
                                                mi_appId = fieldElement.getTextContent();
                                            }
                                            if (fieldElement.getNodeName().equalsIgnoreCase("mi_appKey")) {
                                                mi_appKey = fieldElement.getTextContent();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void switchFcm(Activity activity) {
        Log.e(TAG, "****isOpenFcm:" + isOpenFcm);
        if (isOpenFcm) {
            XGPushConfig.enableFcmPush(activity, true);
        }
    }

    /**
     * Turns on XG's third-party channels and hands over the mz and mi ids read by readConfig,
     * which are null when the config lacks them. Any exception is printed, and the settings after
     * it are not applied.
     */
    private void switchThirdPush(Activity activity) {
        try {

            XGPushConfig.enableOtherPush(activity.getApplicationContext(), true);
            XGPushConfig.setMzPushAppId(activity, mz_appId);
            XGPushConfig.setMzPushAppKey(activity, mz_appKey);

            XGPushConfig.setMiPushAppId(activity.getApplicationContext(), mi_appId);
            XGPushConfig.setMiPushAppKey(activity.getApplicationContext(), mi_appKey);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void closePush(Activity activity,String channel, Object... args) {
    }


    @Override
    public void setTags(ArrayList<String> tags, String channel) {
        Log.e(TAG, "****invoke--setTags,pushType:" + channel);
        // One XG call per tag; channel is only logged.
        for (String tagItem : tags) {
            XGPushManager.setTag(mContext, tagItem);
        }
    }

    @Override
    public void delTags(ArrayList<String> tags, String pushType) {
        Log.e(TAG, "****invoke--delTags,pushType:" + pushType);
        for (String tagItem : tags) {
            XGPushManager.deleteTag(mContext, tagItem);
        }
    }

    @Override
    public void setAlias(String alias, String channel) {

    }

    @Override
    public void delAlias(String alias, String pushType) {
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public void setDebugMode(boolean isDebug) {

    }

    @Override
    public void startPush(Activity activity, String gameChannel, Object... args) {
        // args[0] must be the account id string and args[1] the callback. Other types throw
        // ClassCastException, and fewer than two arguments throw ArrayIndexOutOfBoundsException.
        String accountId = (String) args[0];
        messageCallBack = (IZenvovoPushCallBack) args[1];

        XGPushConfig.enableDebug(mContext.getApplicationContext(), false);


        // Access id and key come from readConfig and are set before bindAccount, so initSDK must
        // have run first.
        XGPushConfig.setAccessId(mContext, appId);
        XGPushConfig.setAccessKey(mContext, appKey);

        Log.e(TAG, "****invoke--startPush,游戏传入channel:" + gameChannel
                + ",userId:" + accountId);
        XGPushManager.bindAccount(mContext.getApplicationContext(), accountId, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.e(TAG, "****注册信鸽推送成功token:" + data + ",code:" + flag + ",accountId:" + accountId);
                // The returned data is stored as the token that getToken reports, then sent to the
                // game with the status "success".
                ZenvovoSDKPush.this.token = (String) data;
                messageCallBack.onMessageReceived("success", token);

                Log.e(TAG, "@@@@返回给游戏的token:" + token);
            }


            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.e(TAG, "----注册信鸽推送失败obj:" + data + ",code:" + errCode + ",message:" + msg + ",accountId:" + accountId);
                // On failure the game gets "fail" with XG's message text, and the stored token is
                // left as it was.
                messageCallBack.onMessageReceived("fail", msg);
            }
        });
    }

    public void unregisterPush(Activity activity, Object... args) {
        Log.e(TAG, "****invoke--unregisterPush");
        XGPushManager.unregisterPush(activity, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.e(TAG, "****反注册信鸽成功");
                // Checks for a missing callback, so unregistering before startPush only logs.
                if (messageCallBack != null) {
                    // The int flag or error code is passed on as a number, not as text.
                    messageCallBack.onMessageReceived("unregister_suc", flag);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.e(TAG, "----反注册信鸽失败,code:" + errCode + ",message:" + msg);
                if (messageCallBack != null) {
                    messageCallBack.onMessageReceived("unregister_fail", errCode);
                }
            }
        });
    }

    public void funUnBindPushAccout(Activity activity, Object... args) {
        Log.e(TAG, "****invoke--funUnBindPushAccout");
        String accountId = (String) args[0];
        // Replaces the shared callback, so later incoming messages in MessageReciver also go to
        // this one.
        messageCallBack = (IZenvovoPushCallBack) args[1];
        XGPushManager.delAccount(activity, accountId, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // The status keys are "unbing_successed" and "unbing_failed"; the flag is sent as
                // text.
                messageCallBack.onMessageReceived("unbing_successed", flag + "");
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                messageCallBack.onMessageReceived("unbing_failed", msg);
            }
        });
    }

    /**
     * args[0] must be JSON text with type, title, content, date, strike_time_hour and
     * strike_time_minute. After a JSON error nothing is scheduled.
     */
    public void pushLocalMessage(Activity activity, Object... args) {
        // args[0] must be non-null, since it is turned into text before the try block.
        Log.e(TAG, "****invoke--pushLocalMessage,传入参数params:" + args[0].toString());
        XGLocalMessage localMessage = new XGLocalMessage();
        try {
            JSONObject jsonObj = new JSONObject(args[0].toString());
            // getInt also accepts a numeric string; date, hour and minute are handed to XG as
            // strings.
            localMessage.setType(jsonObj.getInt("type"));
            localMessage.setTitle(jsonObj.getString("title"));
            localMessage.setContent(jsonObj.getString("content"));
            localMessage.setDate(jsonObj.getString("date"));
            localMessage.setHour(jsonObj.getString("strike_time_hour"));
            localMessage.setMin(jsonObj.getString("strike_time_minute"));
            XGPushManager.addLocalNotification(activity, localMessage);
        } catch (JSONException e) {
            Log.e(TAG, "-----解析游戏传入数据异常，考虑字段不对");
            e.printStackTrace();
        }
    }

    public void clearLocalMessage(Activity activity, Object... args) {
        Log.e(TAG, "****invoke--clearLocalMessage");
        XGPushManager.clearLocalNotifications(activity);
    }


    public String getToken(Activity activity, Object... args) {
        // The token from the last successful bind, or null.
        Log.e(TAG, "****invoke--getToken,token:" + token);
        return token;
    }


    @Override
    public Object callFunction(Activity mContext, String type, String methodName,
                               Object... args) {
        // The type argument is ignored; the method name is dispatched through ZenvovoPluginHelper
        // on the shared instance.
        Log.e(TAG, "****invoke-callFunction-4");
        return ZenvovoPluginHelper.callFunction(mContext, getInstance(), methodName, args);
    }

    @Override
    public Object callFunction(Activity mContext, String methodName, Object... args) {
        // This overload does no dispatch and always returns null.
        return null;
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored activity's intent, so later getIntent calls see the newest one.
        mContext.setIntent(intent);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Tells XG that the activity is in the foreground.
        XGPushManager.onActivityStarted(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        // Tells XG that the activity has left the foreground.
        XGPushManager.onActivityStoped(activity);
    }


    public void initSDK(Activity activity,String pluginName, String channelName) {
        Log.e(TAG, "****调用外部initSDK,typePlugin:" + pluginName + ",channel:" + channelName);
        // Stored before readConfig, which opens the assets through it.
        mContext = activity;
        readConfig(pluginName, channelName);

        // The switches run after readConfig because they use the flag and ids it filled.
        switchFcm(mContext);

        switchThirdPush(mContext);

    }

    @Override
    public String getPushChannel() {
        return "xinge";
    }

}
