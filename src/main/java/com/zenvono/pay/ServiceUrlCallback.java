/*
 * Parses the info/kefu response and, when its code is 0, copies the service URL, login delay,
 * bind-prompt interval and several URLs and texts from the data object into ServiceConfig. onStart
 * and onFailure do nothing, and malformed JSON only prints a stack trace.
 */
package com.zenvono.pay;

import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ServiceUrlCallback implements RequestCallback {

    @Override
    public void onStart(String requestUrl) {
    }

    @Override
    public void onSuccess(String requestUrl, String response) {
        //response 解析成功并且操作成功
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.getInt(ResponseKeys.CODE);
            // data is read before the code is checked. A response without data therefore throws
            // here even when the code is nonzero, and nothing is stored.
            String data = jsonObject.getString(ResponseKeys.DATA);
            if (errorCode == 0) {
                JSONObject config = new JSONObject(data);
                // Each key is required. A missing one throws JSONException, so fields assigned
                // before it stay changed and later ones keep their old values.
                ServiceConfig.serviceUrl = config.getString("serviceUrl");         // 专属客服地址
                ServiceConfig.delayLogin = config.getInt("delaylogin");        // delaylogin

                // ServiceConfig.getBindPromptDelay treats this as seconds and maps 0 to its
                // three-day default.
                ServiceConfig.bindPromptDelay = config.getLong("bindPrompt"); // 绑定提示间隔

                ServiceConfig.manualPayInfo = config.getString("payByRengong");     // 人工代充
                ServiceConfig.downloadApkUrl = config.getString("downloadAPKUrl");     // 下载游戏APK url
                ServiceConfig.registerLicenseUrl = config.getString("registerLicense");     // 注册协议
                ServiceConfig.aboutUrl = config.getString("aboutAnfan");     // 关于页面url
                ServiceConfig.shareGameUrl = config.getString("shareGame");     // 分享游戏

                ServiceConfig.downloadApkInfo = config.getString("downloadAPK");    // 下载游戏APK信息

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String requestUrl, int errorCode, String msg) {
    }
}
