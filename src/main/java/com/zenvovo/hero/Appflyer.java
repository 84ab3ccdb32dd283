/*
 * Turns game-side calls into analytics events logged through ZenvovoSDKAnalytics, with parameters
 * given as JSON strings or ParamsContainers, and routes a few calls to ZenvovoCustomManagerImpl by
 * method name. Every logged event is tagged with the plugin name in the shared static
 * _analyticsType, so SetAnalyticsType affects all later calls. The Event helpers build a
 * ParamsContainer with fixed keys and pass it to the typed or string LogEvent overloads, and both
 * of those also write an error-level log line. OnPause and OnResume stop and start the SDK
 * session.
 */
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
     * Plugin name used for every event until SetAnalyticsType replaces it.
     */
    private static String _analyticsType = "appsflyer";


    public static void SetAnalyticsType(String analyticsType) {
        _analyticsType = analyticsType;
    }

    /*
     * 上报自定义事件
     */
    public static void LogEvent(String eventName, String eventValues) {
        // The JSON string is converted before it is logged; unlike the ParamsContainer overloads,
        // this one writes no log line.
        ParamsContainer params = JsonObjectCoder.jsonToParamsContainer(eventValues, null);
        ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, eventName, params);
    }

    public static void LogEvent(ZenvovoAnalyticsEventType eventName, ParamsContainer eventValues) {
        // eventName must not be null, since toString() is called on it here and again for the log
        // line.
        ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, eventName.toString(), eventValues);
        Log.e(Appflyer.class.getName(), "LogEvent：" + eventName.toString());
    }

    public static void LogEvent(String eventName, ParamsContainer eventValues) {
        ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, eventName, eventValues);
        Log.e(Appflyer.class.getName(), "LogEvent：" + eventName);
    }

    public static void EventCreateRole(String userType, String jsonParam) {
        ParamsContainer params = new ParamsContainer();
        // jsonParam is stored as the raw string under create_role and is not parsed; the level is
        // fixed at 1 for a new role.
        params.put(ZenvovoAnalyticsEventKey.create_role, jsonParam);
        params.put(ZenvovoAnalyticsEventKey.level, 1);
        params.put("usermark", userType);
        LogEvent(ZenvovoAnalyticsEventType.create_role, params);
    }

    public static void EventLogin(String userType) {
        ParamsContainer params = new ParamsContainer();
        params.put("usermark", userType);
        // The login key always carries the fixed text login, so only usermark varies between
        // calls.
        params.put(ZenvovoAnalyticsEventKey.login, "login");
        // Sent by the plain string "login", not through the ZenvovoAnalyticsEventType overload
        // that the other Event methods use.
        LogEvent("login", params);
    }

    public static void EventPay(String userType, String revenue, String contentType, String contentId, String currency) {
        ParamsContainer params = new ParamsContainer();
        params.put("usermark", userType);
        // purchase_success holds the current plugin name, for example appsflyer by default, and
        // not a status value.
        params.put(ZenvovoAnalyticsEventKey.purchase_success, _analyticsType);
        // Revenue is passed on as a string; no numeric parsing happens here.
        params.put(ZenvovoAnalyticsEventKey.purchase_revenue, revenue);
        params.put(ZenvovoAnalyticsEventKey.purchase_content_type, contentType);
        params.put(ZenvovoAnalyticsEventKey.purchase_content_id, contentId);
        params.put(ZenvovoAnalyticsEventKey.purchase_currency, currency);
        LogEvent(ZenvovoAnalyticsEventType.purchase_success, params);
    }

    public static void EventLevelUp(String userType, String jsonParam) {
        ParamsContainer params = new ParamsContainer();
        params.put("usermark", userType);
        params.put(ZenvovoAnalyticsEventKey.level_achieved, "level_achieved");
        // The level is the jsonParam string exactly as given.
        params.put(ZenvovoAnalyticsEventKey.level, jsonParam);
        LogEvent(ZenvovoAnalyticsEventType.level_achieved, params);
    }

    public static void EventTutorial(String tutorialId, String tutorialStepId, String userType, String jsonType) {
        ParamsContainer params = new ParamsContainer();
        // The three parts are joined with underscores in this order; for example jsonType main,
        // tutorialStepId 3 and userType new give main_3_new.
        params.put(ZenvovoAnalyticsEventKey.tutorial_completed, String.format("%s_%s_%s", jsonType, tutorialStepId, userType));
        LogEvent("tutorial_completed", params);
    }

    public static void BindLoginPanel(Activity activity) {
        Log.e(Appflyer.class.getName(), "BindLoginPanel: showZenvovoAccount");
        // Calls showZenvovoAccount on the custom manager by name, with no arguments.
        ZenvovoPluginHelper.callFunction(activity, ZenvovoCustomManagerImpl.getInstance(), "showZenvovoAccount");
    }

    /**
     * funcType names a method on ZenvovoCustomManagerImpl. The parsed JSON is passed as its only
     * argument.
     */
    public static void CustomManagerAppflyer(Activity activity, String funcType, String jsonParam) {
        Log.e("Appflyer", jsonParam);
        ParamsContainer params = JsonObjectCoder.jsonToParamsContainer(jsonParam, null);
        // Wrapping the container in an Object[] makes it the single argument of the named call.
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
        // The log tag is the current plugin name, and the line joins the event name and raw JSON
        // with a dash.
        Log.e(_analyticsType, eventName + "-" + eventValue);
        ParamsContainer eventValueJsonObject = JsonObjectCoder.jsonToParamsContainer(eventValue, null);
        ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, eventName, eventValueJsonObject);
    }

    /**
     * 在玩家完成同意隐私协议后，调用该方法，上报渠道侧
     */
    public static void AgreeCompleteEvent() {
        ParamsContainer paramsContainer = new ParamsContainer();
        // The event name is repeated inside the parameters under eventname.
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
        // Pairs with OnResume: this stops the SDK session, so the two are meant to be called from
        // the matching activity lifecycle callbacks.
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
