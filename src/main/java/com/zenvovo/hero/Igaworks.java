/*
 * Static entry points that forward game events, popups and push setup to the Zenvovo analytics and
 * push plugins, each call tagged with the plugin type in _analyticsType. Fixed events fill a
 * ParamsContainer keyed by ZenvovoAnalyticsEventKey constants and go to logEvent.
 * First-time-experience events put an eventname entry into a JSONObject and go through
 * callFunction instead. Popup, service and push calls go to ZenvovoSDKPush. Apart from
 * _analyticsType no state is shared. Methods that need an activity but take none read
 * UnityPlayer.currentActivity at call time.
 */
package com.zenvovo.hero;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.ZenvovoSDKPush;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class Igaworks
{
	/**
	 * Plugin type passed with every analytics and push call in this class, and also the log tag;
	 * changing it reroutes all of them.
	 */
	private static String	 _analyticsType = "igaworks";

	public String get_analyticsType() {
		return _analyticsType;
	}

	// 角色升级
	public static void EventRoleLevelUp() {
		// 创建ParamsContainer对象
		ParamsContainer container = new ParamsContainer();

		// Each entry maps an enum key to a fixed name string; the container carries these names,
		// not the player's actual level or score.
		String level = "level";
		String levelScore = "level_score";
		String levelAchieved = "level_achieved_eventName";
		container.put(ZenvovoAnalyticsEventKey.level_achieved.toString(),  levelAchieved);
		container.put(ZenvovoAnalyticsEventKey.level.toString(), level);
		container.put(ZenvovoAnalyticsEventKey.level_score.toString(), levelScore);

		// The event name given to logEvent is separate from the container's entries.
		ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, "level_achieved", container);
	}

	// 创建角色
	public static void EventCreateRole() {
		// 创建ParamsContainer对象
		ParamsContainer container = new ParamsContainer();

		String createRole = "create_role_eventName";
		container.put(ZenvovoAnalyticsEventKey.create_role.toString(),  createRole);

		ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, "create_role", container);
	}

	// 新手引导完成
	public static void EventBeginnerGuide() {
		// 创建ParamsContainer对象
		ParamsContainer container = new ParamsContainer();

		String tutorialCompleted = "tutorial_completion_eventName";
		container.put(ZenvovoAnalyticsEventKey.tutorial_completed.toString(),  tutorialCompleted);

		ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, "tutorial_completed", container);
	}

	// 充值成功
	public static void EventRechargeSuccess() {
		// 创建ParamsContainer对象
		ParamsContainer container = new ParamsContainer();
		String key_eventName ="purchase_eventName";
		String key_revenue ="revenue";
		String key_content_type ="content_type";
		String key_content_id ="content_id";
		String key_currency ="currency";
		String key_order_id ="orderid";

		// One entry per purchase key, each a fixed name string; no amount, item or order value
		// from an actual purchase is passed in.
		container.put(ZenvovoAnalyticsEventKey.purchase_success.toString(),  key_eventName);
		container.put(ZenvovoAnalyticsEventKey.purchase_revenue.toString(),  key_revenue);
		container.put(ZenvovoAnalyticsEventKey.purchase_content_type.toString(),  key_content_type);
		container.put(ZenvovoAnalyticsEventKey.purchase_content_id.toString(),  key_content_id);
		container.put(ZenvovoAnalyticsEventKey.purchase_currency.toString(),  key_currency);
		container.put(ZenvovoAnalyticsEventKey.purchase_order_id.toString(),  key_order_id);

		ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, "purchase_success", container);

	}

	// 登录游戏
	public static void EventLogin(String key){
		// 创建ParamsContainer对象
		ParamsContainer container = new ParamsContainer();

		String login = "login";
		container.put(ZenvovoAnalyticsEventKey.login.toString(),  login);

		ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, "login", container);
	}

	//首次体验调用
	public static void CallFirstTimeExperience(Activity activity,String eventName){
		Log.e(_analyticsType,"--->>> CallFirstTimeExperience event name : "+eventName);
		ParamsContainer container = new ParamsContainer();
		// The container is converted with the JSONObject map constructor, so the plugin receives a
		// JSONObject rather than the container itself.
		container.put("eventname",eventName);
		JSONObject object = new JSONObject(container);
		ZenvovoSDKAnalytics.getInstance().callFunction(activity, _analyticsType, "firstTimeExperience", new Object[]{object});
	}

	public static void CustomManagerIgaworks(Activity activity, String eventName, String jsonStr){
		// A null, empty or unparsable jsonStr gives an empty container, so the event is still
		// sent, just without parameters.
		ParamsContainer container = JsonObjectCoder.jsonToParamsContainer(jsonStr,null);
		// eventName must not be null. The name firstTimeExperience is routed to callFunction like
		// CallFirstTimeExperience; any other name is logged as an ordinary analytics event under
		// that name.
		if (eventName.equals("firstTimeExperience")){
			JSONObject object = new JSONObject(container);
			ZenvovoSDKAnalytics.getInstance().callFunction(activity, _analyticsType, "firstTimeExperience", new Object[]{object});
		}else{
		ZenvovoSDKAnalytics.getInstance().logEvent(_analyticsType, eventName, container);}
	}

	/**
	 * 显示登录弹窗
	 */
	public static void ShowLoginPopUp(){
		try {
			Log.e(_analyticsType, "调用ShowPopUp了,key = login_banner");
			JSONObject json = new JSONObject();
			// Same as ShowPopUp with the fixed space key login_banner.
			json.put("igaworks_spacekey", "login_banner");
			ZenvovoSDKPush.getInstance().callFunction(UnityPlayer.currentActivity, _analyticsType, "showPopUp", new Object[]{json});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 按key显示弹窗
	 */
	public static void ShowPopUp(String key){
		// JSONObject.put declares JSONException, and the catch also takes any exception from the
		// push plugin. A failed popup therefore only prints a stack trace and never reaches the
		// caller.
		try {
			Log.e(_analyticsType, "调用ShowPopUp了,key = " + key);
			JSONObject json = new JSONObject();
			json.put("igaworks_spacekey", key);
		    ZenvovoSDKPush.getInstance().callFunction(UnityPlayer.currentActivity, _analyticsType, "showPopUp", new Object[]{json});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 首次授权时Event
	 */
	public static void PermissionsGrantedEvent(){
		ParamsContainer container = new ParamsContainer();
		// Same firstTimeExperience path as CallFirstTimeExperience, but with a fixed name and the
		// current Unity activity.
		container.put("eventname", "permissions_complete");
		JSONObject object = new JSONObject(container);
		ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayer.currentActivity, _analyticsType, "firstTimeExperience", new Object[]{object});
	}

	/**
	 * 调用启动IGAService
	 */
	private static void EnableIGAService(){
		try {
			Log.e(_analyticsType, "EnableIGAService");
			JSONObject json = new JSONObject();
			json.put("flag", true);
			ZenvovoSDKPush.getInstance().callFunction(UnityPlayer.currentActivity, _analyticsType, "enableIGAService", new Object[]{json});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 用户同意协议后的Event
	 */
	public static void AgreeCompleteEvent(){
		ParamsContainer container = new ParamsContainer();
		// Same path as PermissionsGrantedEvent; only the name differs.
		container.put("eventname", "agree_complete");
		JSONObject object = new JSONObject(container);
		ZenvovoSDKAnalytics.getInstance().callFunction(UnityPlayer.currentActivity, _analyticsType, "firstTimeExperience", new Object[]{object});
	}

	/**
	 * 注册IGA推送
	 */
	public static void RegisterPushEvent(Object senderId){
		Log.e(_analyticsType, "RegisterPushEvent, senderId = "+senderId);
		try {
			ParamsContainer container = new ParamsContainer();
			// senderId is stored as given, and registration uses startPush rather than
			// callFunction; failures are logged with their message instead of a stack trace.
			container.put("senderId", senderId);
			JSONObject json = new JSONObject(container);
			ZenvovoSDKPush.getInstance().startPush(UnityPlayer.currentActivity, _analyticsType, json);
		}catch (Exception e){
			Log.e(_analyticsType, "RegisterPushEvent Error : "+e.getMessage());
		}
	}
}
