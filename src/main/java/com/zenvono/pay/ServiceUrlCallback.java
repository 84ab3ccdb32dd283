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
            String data = jsonObject.getString(ResponseKeys.DATA);
            if (errorCode == 0) {
                JSONObject tem = new JSONObject(data);
                ServiceConfig.serviceUrl = tem.getString("serviceUrl");         // 专属客服地址
                ServiceConfig.delayLogin = tem.getInt("delaylogin");        // delaylogin

                ServiceConfig.bindPromptDelay = tem.getLong("bindPrompt"); // 绑定提示间隔

                ServiceConfig.manualPayInfo = tem.getString("payByRengong");     // 人工代充
                ServiceConfig.downloadApkUrl = tem.getString("downloadAPKUrl");     // 下载游戏APK url
                ServiceConfig.registerLicenseUrl = tem.getString("registerLicense");     // 注册协议
                ServiceConfig.aboutUrl = tem.getString("aboutAnfan");     // 关于页面url
                ServiceConfig.shareGameUrl = tem.getString("shareGame");     // 分享游戏

                ServiceConfig.downloadApkInfo = tem.getString("downloadAPK");    // 下载游戏APK信息

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String requestUrl, int errorCode, String msg) {
    }
}
