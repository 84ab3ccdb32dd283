/*
 * Holds customer-service and feature settings as static fields that ServiceUrlCallback and
 * ServiceInfoCallback fill from server responses. The getters fall back to built-in defaults while
 * a value is empty or zero. loadServiceConfig starts two requests: one to info/kefu, handled by
 * ServiceUrlCallback, and a secure one to api/setting/config, handled by ServiceInfoCallback.
 * Those callbacks write the fields only after parsing a successful response. Until then, or after
 * a failure, readers get the defaults or the initial "Y" flags.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.NormalRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.net.SecureRequest;

import java.util.HashMap;
import java.util.UUID;

/**
 * 
 * ClassName: ServiceConfig <br/>
 * Function: 客服配置类 <br/>
 * 
 */
public class ServiceConfig {

    static String serviceUrl; // 专属客服地址
    static int delayLogin;

    static long bindPromptDelay; // 绑定提示间隔

    static String manualPayInfo; // 人工代充
    static String downloadApkUrl; // 下载游戏APK url
    static String registerLicenseUrl; // 注册协议
    static String aboutUrl; // 关于页面url
    static String shareGameUrl; // 分享游戏

    static String downloadApkInfo; // 下载游戏APK信息
    static String serviceQqGroup; // qq群号
    static String serviceQq;
    static String servicePhone;

    public static String defaultServiceQq = "100000001"; // 默认qq号码
    public static String defaultServiceQqGroup = "100000002"; // 默认qq群号码

    /**
     * Three days in seconds: 60 * 60 * 24 * 3 = 259200.
     */
    public static long defaultBindPromptDelay = 60 * 60 * 24 * 3; // 默认绑定提醒间隔

    public static String contactUrl = "http://sdk.example/contact.html"; //联系
    public static String agreementUrl = "http://sdk.example/agreement.html"; //协议


    public static String defaultServicePhone = "4000000000"; //默认客服电话
    public static String defaultShareText = "精品游戏，点击下载"; //默认分享文案

    /**
     * These flags are kept as strings. They start as "Y" and are replaced by whatever strings the
     * config response holds.
     */
    static String isVerified = "Y";
    static String isGift = "Y";
    static String isService = "Y";

    public static String isGiftEnabled(){
        return isGift;
    }

    public static String isServiceEnabled(){
        return isService;
    }

    /**
     * 是否已经实名
     * @return 字符串boolean值
     */
    public static String isVerified(){
        return isVerified;
    }

    /**
     * 获取专属QQ群
     * @return 专属QQ群
     */
    public static String getServiceQqGroup() {
        return TextUtils.isEmpty(serviceQqGroup) ? defaultServiceQqGroup : serviceQqGroup;
    }

    /**
     * 获取专属客服qq
     * @return 专属客服qq
     */
    public static String getServiceQq() {
        return TextUtils.isEmpty(serviceQq) ? defaultServiceQq : serviceQq;
    }

    /**
     * 获取客服电话
     */
    public static String getServicePhone(){
        return TextUtils.isEmpty(servicePhone) ? defaultServicePhone : servicePhone;
    }

    /**
     * 获取绑定提醒间隔
     * @return 绑定提醒间隔,单位:秒
     */
    public static long getBindPromptDelay() {
        // Zero is both the field's initial value and a possible server value, and either way the
        // 259200-second default is returned.
        return bindPromptDelay == 0 ? defaultBindPromptDelay : bindPromptDelay;
    }
    /**
     * 加载客服配置
     */
    public static void loadServiceConfig(Activity activity) {
        //无当前用户时生成随机标识
        UserInfo userInfo = UserDao.getInstance(activity).getCurrentUser();
        // With no saved active user, a fresh random UUID becomes the rnd identifier sent with the
        // request below.
        if (userInfo == null) {
            ZenvoNoPaySDK.setRnd(UUID.randomUUID().toString());
        }
        //请求客服信息
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vid", ZenvoNoPaySDK.getCPInfo().getAppId());
        params.put("rnd", ZenvoNoPaySDK.getRnd());
        // The requests are only started here, and their results arrive through the callbacks. Code
        // that reads ServiceConfig right after this call still sees the earlier values.
        new NormalRequest().request(activity, RequestParams.buildApiUrl("info/kefu"), new ServiceUrlCallback(), params);


        //请求客服配置
        params = new HashMap<>();
        params.put("game_id", ZenvoNoPaySDK.getCPInfo().getAppId());
        params.put("is_encrypt", "2");
        new SecureRequest().requestWithMode(activity, RequestParams.buildSiteUrl("api/setting/config"),
                new ServiceInfoCallback(), params, 2);

    }
}
