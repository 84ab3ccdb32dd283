/*
 * Parses the api/setting/config response and copies six string settings from its data object into
 * ServiceConfig. onStart and onFailure do nothing, so a failed request leaves the earlier values
 * in place.
 */
package com.zenvono.pay;

import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ServiceInfoCallback implements RequestCallback {

    @Override
    public void onStart(String requestUrl) {
    }

    @Override
    public void onSuccess(String requestUrl, String response) {
        try {

            JSONObject returnObj = new JSONObject(response);
            // 解析正文
            String data = returnObj.getString("data");
            // No result code is checked here. The data member is taken as a string and parsed into
            // its own object.
            JSONObject content = new JSONObject(data);

            // Keys are read in order, and a missing key throws JSONException. Fields set before it
            // stay changed, while later ones keep their old values.
            ServiceConfig.isVerified = content.getString("is_verified");// 是否已实名
            ServiceConfig.servicePhone = content.getString("service_phone");// 客服电话
            ServiceConfig.serviceQq = content.getString("service_qq");// 专属客服qq
            ServiceConfig.serviceQqGroup = content.getString("service_qq_group");// 专属QQ群号码
            ServiceConfig.isGift= content.getString("is_gift");// 游戏礼包

            ServiceConfig.isService= content.getString("is_service");// 专属客服
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String requestUrl, int errorCode, String msg) {
    }
}
