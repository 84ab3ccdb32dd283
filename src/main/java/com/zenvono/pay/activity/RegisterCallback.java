/*
 * Handles an account-registration reply for MaowanLogin. While the request runs, the progress
 * dialog is shown and the login button is blocked; both are restored on success or failure. On
 * status 1, the generated username and password from the nested data JSON fill the registration
 * user and password-confirm inputs. LoginClickListener reads those inputs in mode 2 to log in. Any
 * other status shows the info message.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback implements RequestCallback {
final MaowanLogin login;

RegisterCallback(MaowanLogin maowanLogin) {
    this.login = maowanLogin;
}

@Override
public void onStart(String url) {

    login.progressDialog.show();
    login.loginButton.setClickable(false);
}

@Override
public void onSuccess(String url, String response) {

    // 响应中含有生成的密码，不写入日志
    LogUtil.i(MaowanLogin.TAG, "response received");
    login.loginButton.setClickable(true);
    login.progressDialog.dismiss();
    try {

        JSONObject json = new JSONObject(response);

        int code = json.getInt("status");
        String info = json.getString("info");
        if (code == 1) {
            // data arrives as a JSON string, so it is parsed a second time. A missing username or
            // password leaves both inputs unchanged.
            JSONObject obj = new JSONObject(json.getString("data"));
            String uid = obj.getString("username");
            String pwd = obj.getString("password");
            login.registerUserInput.setText(uid);
            login.registerPwdConfirmInput.setText(pwd);
            login.showToast("用户创建成功，请登录");
        } else {
            login.showToast(info);
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }

}

@Override
public void onFailure(String url, int errorCode, String msg) {

    login.loginButton.setClickable(true);
    login.progressDialog.dismiss();

}
}
