package com.zenvovo.hero;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventType;

/**
 * Static bridge that sends game events to ZenvovoSDKAnalytics under the plugin name held in
 * _analyticsType.
 */
public class Appflyer {

    /**
     * Every report below reads this name, so changing it reroutes all later events. It also
     * becomes the value stored under purchase_success.
     */
    private static String _analyticsType = "appsflyer";


    public static void SetAnalyticsType(String s) {
        _analyticsType = s;
    }

    /*
     * 上报自定义事件
     */
    public static void LogEvent(String eventName, String eventValues) {
        ParamsContainer _event = JsonObjectCoder.jsonToParamsContainer(eventValues, null);
        ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, eventName, _event);
    }

    public static void LogEvent(ZenvovoAnalyticsEventType eventName, ParamsContainer eventValues) {
        ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, eventName.toString(), eventValues);
        Log.e(Appflyer.class.getName(), "LogEvent：" + eventName.toString());
    }

    public static void LogEvent(String eventName, ParamsContainer _event) {
        ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, eventName, _event);
        Log.e(Appflyer.class.getName(), "LogEvent：" + eventName);
    }

    public static void EventCreateRole(String userType, String jsonParam) {
        ParamsContainer _number = new ParamsContainer();
        // The level is fixed at 1 for this event, whatever the caller passes.
        _number.put(ZenvovoAnalyticsEventKey.create_role, jsonParam);
        _number.put(ZenvovoAnalyticsEventKey.level, 1);
        _number.put("usermark", userType);
        LogEvent(ZenvovoAnalyticsEventType.create_role, _number);
    }

    public static void EventLogin(String userType) {
        ParamsContainer _number = new ParamsContainer();
        _number.put("usermark", userType);
        _number.put(ZenvovoAnalyticsEventKey.login, "login");
        // Sent by the plain string "login", not through the ZenvovoAnalyticsEventType overload
        // that the other Event methods use.
        LogEvent("login", _number);
    }

    public static void EventPay(String userType, String paramJOSN1, String paramJOSN2, String paramJOSN3, String paramJOSN4) {
        ParamsContainer _number = new ParamsContainer();
        _number.put("usermark", userType);
        // Stores the analytics type name under purchase_success, not a boolean.
        _number.put(ZenvovoAnalyticsEventKey.purchase_success, _analyticsType);
        // The four strings map in order to revenue, content type, content id and currency, and are
        // passed on without parsing.
        _number.put(ZenvovoAnalyticsEventKey.purchase_revenue, paramJOSN1);
        _number.put(ZenvovoAnalyticsEventKey.purchase_content_type, paramJOSN2);
        _number.put(ZenvovoAnalyticsEventKey.purchase_content_id, paramJOSN3);
        _number.put(ZenvovoAnalyticsEventKey.purchase_currency, paramJOSN4);
        LogEvent(ZenvovoAnalyticsEventType.purchase_success, _number);
    }

    public static void EventLevelUp(String userType, String jsonParam) {
        ParamsContainer _number = new ParamsContainer();
        _number.put("usermark", userType);
        _number.put(ZenvovoAnalyticsEventKey.level_achieved, "level_achieved");
        _number.put(ZenvovoAnalyticsEventKey.level, jsonParam);
        LogEvent(ZenvovoAnalyticsEventType.level_achieved, _number);
    }

    public static void EventTutorial(String TutorialId, String TutorialStepId, String UserType, String JsonType) {
        ParamsContainer _number = new ParamsContainer();
        _number.put(ZenvovoAnalyticsEventKey.tutorial_completed, String.format("%s_%s_%s", new Object[]{JsonType, TutorialStepId, UserType}));
        LogEvent("tutorial_completed", _number);
    }

    public static void BindLoginPanel(Activity activity) {
        Log.e(Appflyer.class.getName(), "BindLoginPanel: showZenvovoAccount");
        ZenvovoPluginHelper.callFunction(activity, ZenvovoCustomManagerImpl.getInstance(), "showZenvovoAccount");
    }

    /**
     * funcType names a method on ZenvovoCustomManagerImpl. The parsed JSON is passed as its only
     * argument.
     */
    public static void CustomManagerAppflyer(Activity activity, String funcType, String jsonParam) {
        Log.e("Appflyer", jsonParam);
        ParamsContainer params = JsonObjectCoder.jsonToParamsContainer(jsonParam, null);
        Object[] values = new Object[]{params};
        ZenvovoPluginHelper.callFunction(activity, ZenvovoCustomManagerImpl.getInstance(), funcType, values);
    }


    /**
     * 上报普通事件
     *
     * @param eventName 事件名
     * @param eventValue 事件的值
     */
    public static void CustomManagerAppflyerLogEvent(String eventName, String eventValue) {
        Log.e(_analyticsType, eventName + "-" + eventValue);
        ParamsContainer eventValueJsonObject = JsonObjectCoder.jsonToParamsContainer(eventValue, null);
        ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, eventName, eventValueJsonObject);
    }

    /**
     * 在玩家完成同意隐私协议后，调用该方法，上报渠道侧
     */
    public static void AgreeCompleteEvent() {
        ParamsContainer paramsContainer = new ParamsContainer();
        // The payload repeats the event name under "eventname".
        paramsContainer.put("eventname", "agree_complete");
        ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, "agree_complete", paramsContainer);
    }

    /**
     * 在玩家完成权限授予后，调用该方法，上报渠道侧
     */
    public static void PermissionsGrantedEvent() {
        ParamsContainer paramsContainer = new ParamsContainer();
        paramsContainer.put("eventname", "permissions_complete");
        ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, "permissions_complete", paramsContainer);
    }

    /**
     * 上报onPause生命周期事件，上报给渠道侧
     */
    public static void OnPause() {
        // Ends the analytics session. OnResume starts a new one, so the two should be paired with
        // the host's pause and resume callbacks.
        ZenvovoSDKAnalytics.getInstance().stopSession();
        Log.e(Appflyer.class.getName(), "OnPause");
    }

    /**
     * 上报OnResume生命周期事件，上报给渠道侧
     */
    public static void OnResume() {
        ZenvovoSDKAnalytics.getInstance().startSession();
        Log.e(Appflyer.class.getName(), "OnResume");
    }

}
