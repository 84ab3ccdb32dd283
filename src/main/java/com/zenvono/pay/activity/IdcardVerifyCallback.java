/*
 * Reads an identity-card lookup reply for MaowanLogin. When returnCode is the string "0", the msg
 * field holds a nested JSON string. Its num and name are stored on the given UserInfo, and then
 * the IdCardCallback's onPrepare runs. Any other returnCode calls onCancel.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class IdcardVerifyCallback implements RequestCallback {
final MaowanLogin login;
final MaowanLogin.IdCardCallback callback;
final UserInfo info;

IdcardVerifyCallback(MaowanLogin login, UserInfo userInfo, MaowanLogin.IdCardCallback cb) {
    this.login = login;
    this.info = userInfo;
    this.callback = cb;
}

@Override
public void onStart(String url) {

}

@Override
public void onSuccess(String url, String response) {
    try {
        JSONObject json = new JSONObject(response);

        if ("0".equals(json.getString("returnCode"))) {
            // msg arrives as a JSON string, not an object, so it is parsed a second time. If num
            // or name is missing, the exception means neither onPrepare nor onCancel runs.
            JSONObject jsonObject = new JSONObject(json.getString("msg"));
            info.setIdcardNum(jsonObject.getString("num"));
            info.setIdcardName(jsonObject.getString("name"));
            callback.onPrepare();
        } else{
            callback.onCancel();
        }

    } catch (JSONException e) {
        e.printStackTrace();
    }
}

@Override
public void onFailure(String url, int errorCode, String msg) {

}
}
