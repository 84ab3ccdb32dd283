/*
 * Builds the parameter maps sent with the SDK's requests, and joins relative paths onto two base
 * URLs held in mutable static fields. Each builder puts its arguments into a new HashMap under
 * fixed keys and returns it. The order and pay builders also sort their fields by key, join them
 * as key=value pairs separated by '&', sign that string with the app key from CPInfo and add the
 * result under "sign".
 */
package com.zenvono.pay.net;

import android.content.Context;

import com.zenvono.pay.crypto.SignUtil;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class RequestParams {
    /**
     * Not final, so any code can repoint the base for every later call; the base ends with '/', so
     * paths are appended without a leading slash.
     */
    public static String apiBaseUrl = "http://api5.payment.example/";
    public static String siteBaseUrl = "http://sdk.payment.example/";

    public static String buildApiUrl(String path) {
        return apiBaseUrl + path;
    }

    /**
     * Same plain concatenation as buildApiUrl, but against the site base.
     */
    public static String buildSiteUrl(String path) {
        return siteBaseUrl + path;
    }

    /**
     * 构建登陆参数
     */
    public static Map loginParams(String uid, String pwd, Context ctx) {
        Map map = new HashMap();
        map.put("uid", uid);
        map.put("pwd", pwd);
        return map;
    }

    /**
     * 构建手机号参数
     */
    public static Map phoneParams(String phone) {
        Map map = new HashMap();
        map.put("phoneNumber", phone);
        return map;
    }

    /**
     * 构建手机注册参数
     */
    public static Map registerParams(String phone, String pwd, String code) {
        Map map = new HashMap();
        map.put("phoneNumber", phone);
        map.put("pwd", pwd);
        map.put("authCode", code);
        return map;
    }

    /**
     * 构建带用户信息的手机号参数
     */
    public static Map userPhoneParams(String phone, UserInfo userInfo) {
        Map map = new HashMap();
        // A null userInfo throws NullPointerException here, before any entry is added.
        map.put("uid", userInfo.getUid());
        map.put("ucid", userInfo.getUcid());
        map.put("uuid", userInfo.getUuid());
        map.put("phoneNumber", phone);
        return map;
    }

    /**
     * 构建带用户信息的手机验证码参数
     */
    public static Map verifyCodeParams(String phone, String verifyCode,
                                       UserInfo userInfo) {
        Map map = new HashMap();
        map.put("uid", userInfo.getUid());
        map.put("ucid", userInfo.getUcid());
        map.put("uuid", userInfo.getUuid());
        map.put("phoneNumber", phone);
        map.put("authCode", verifyCode);
        return map;
    }

    /**
     * 构建游客登陆参数
     */
    public static Map guestParams() {
        Map map = new HashMap();
        map.put("uid", "");
        return map;
    }

    /**
     * 密码修改参数构建
     */
    public static Map changePasswordParams(String uid, String ucid, String uuid, String newPwd, String oldPwd) {
        Map map = new HashMap();
        map.put("uid", uid);
        map.put("ucid", ucid);
        map.put("uuid", uuid);
        // The keys are lowercase newpwd and oldpwd, unlike the camelCase phoneNumber and authCode
        // used by other builders.
        map.put("newpwd", newPwd);
        map.put("oldpwd", oldPwd);

        return map;
    }

    /**
     * 创建订单参数构建，按键排序后签名
     */
    public static Map orderParams(OrderInfo orderInfo, String uid,
                                  CPInfo cpInfo) {
        Map map = new HashMap();
        map.put("uid", uid);
        map.put("vid", cpInfo.getAppId());
        map.put("vorderid", orderInfo.getOrderId());
        map.put("subject", orderInfo.getGoodsName());
        map.put("body", orderInfo.getGoodsDesc());
        map.put("fee", orderInfo.getPayAmount());

        // TreeMap sorts the String keys in natural order, so the signed text is body, fee,
        // subject, uid, vid, vorderid whatever the HashMap order; with fee 100 and uid 7 it reads
        // body=...&fee=100&subject=...&uid=7&... A null value is printed as the text "null".
        TreeMap sortedMap = new TreeMap(map);
        StringBuffer buffer = new StringBuffer();
        Set<String> keys = sortedMap.keySet();
        for (String key : keys) {
            buffer.append(key + "=" + sortedMap.get(key) + "&");
        }
        // Removes the '&' left after the last pair; six entries are always put, so the buffer is
        // never empty.
        buffer.deleteCharAt(buffer.length() - 1);

        String sign = SignUtil.sign(buffer.toString(), cpInfo.getAppKey());
        // Added only after signing, so the signature covers just the six fields.
        map.put("sign", sign);
        return map;
    }


    /**
     * 订单支付参数构建，按键排序后签名，ucid 不参与签名
     */
    public static Map payParams(OrderInfo orderInfo, String notify_url,
                                UserInfo userInfo, CPInfo cpInfo) {
        Map map = new HashMap();
        map.put("uid", userInfo.getUid());
        map.put("vid", cpInfo.getAppId());
        map.put("notify_url", notify_url);
        map.put("vorderid", orderInfo.getOrderId());
        map.put("subject", orderInfo.getGoodsName());
        map.put("body", orderInfo.getGoodsDesc());
        map.put("fee", orderInfo.getPayAmount());

        // Sorted order here is body, fee, notify_url, subject, uid, vid, vorderid.
        TreeMap sortedMap = new TreeMap(map);
        StringBuffer buffer = new StringBuffer();
        Set<String> keys = sortedMap.keySet();
        for (String key : keys) {
            buffer.append(key + "=" + sortedMap.get(key) + "&");
        }
        buffer.deleteCharAt(buffer.length() - 1);

        String sign = SignUtil.sign(buffer.toString(), cpInfo.getAppKey());
        map.put("sign", sign);
        // Put after the sign is computed, so ucid is sent but not covered by the signature.
        map.put("ucid", userInfo.getUcid());
        return map;
    }

    /**
     * 使用加密数据的参数可以用次方法
     */
    public static Map encryptedPhoneParams(String phone) {
        Map map = new HashMap();
        map.put("phone", phone);
        // Always the string "2"; unlike phoneParams the number goes under the key "phone".
        map.put("is_encrypt", "2");
        return map;
    }
}
