/*
 * Handles the reply to a phone binding submitted from MaowanLogin. While the request is pending,
 * the progress dialog shows and loginButton is disabled; both are restored on success or failure.
 * Code 18 saves the phone in the SDK user info, then either opens ID card binding or finishes
 * login. Other codes only toast MSG.
 */
package com.zenvono.pay.activity;

import android.text.TextUtils;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.ServiceConfig;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneBindResponseHandler implements RequestCallback {

    final MaowanLogin login;
    /**
     * The number as submitted; it is stored only once the server accepts it.
     */
    final String phone;

    PhoneBindResponseHandler(MaowanLogin login, String phone) {
        this.login = login;
        this.phone = phone;
    }

    @Override
    public void onStart(String tag) {
        login.progressDialog.setMessage("提交中...");
        login.progressDialog.show();
        login.loginButton.setClickable(false);
    }

    @Override
    public void onSuccess(String tag, String response) {
        login.progressDialog.dismiss();
        login.loginButton.setClickable(true);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt(ResponseKeys.CODE);
            String info = jsonObject.getString(ResponseKeys.MSG);
            if (code == 18) {
                login.showToast(info);
                // If ServiceConfig.isVerified() returns Y and the stored ID card number is null or
                // empty, the ID card screen opens and loginCallback is not called here. Otherwise
                // loginCallback gets uid, uuid and ucid and the screen closes.
                ZenvoNoPaySDK.getUserInfo().setPhoneNum(phone);
                // 如果开启实名认证并用户未填写则弹出身份认证界面
                if (ServiceConfig.isVerified().equals("Y")
                        && TextUtils.isEmpty(ZenvoNoPaySDK.getUserInfo().getIdcardNum())) {
                    login.showBindIdCard();
                } else {
                    login.loginCallback.onLoginSuccess(ZenvoNoPaySDK.getUserInfo().uid,
                            ZenvoNoPaySDK.getUserInfo().uuid, ZenvoNoPaySDK.getUserInfo().ucid);
                    login.finish();
                }
            } else {
                login.showToast(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String tag, int errorNo, String strMsg) {
        login.progressDialog.dismiss();
        login.loginButton.setClickable(true);
    }
}
