/*
 * Handles a password-reset reply for MaowanLogin. It keeps the phone and new password the user
 * entered so it can log in right away. While the request runs, the progress dialog is shown and
 * the login button is blocked; both are restored on success or failure. A code of 28 shows a
 * success toast and calls doLogin with the phone as the account name and the new password. Any
 * other code shows the server's message.
 */
package com.zenvono.pay.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;

class ResetPasswordCallback implements RequestCallback {
final MaowanLogin login;
/**
 * Kept from request time, so the follow-up login does not read the inputs again.
 */
final String password;
final String phone;

ResetPasswordCallback(MaowanLogin login, String phone, String password) {
    this.login = login;
    this.phone = phone;
    this.password = password;
}

@Override
public void onStart(String url) {
    login.progressDialog.show();
    login.loginButton.setClickable(false);
}

@Override
public void onSuccess(String url, String response) {
    login.loginButton.setClickable(true);
    login.progressDialog.dismiss();
    try {
        JSONObject json = new JSONObject(response);
        int errorCode = json.getInt(ResponseKeys.CODE);
        String msg = json.getString(ResponseKeys.MSG);
        if (errorCode == 28) {
            login.showToast("密码重置成功,正在进入游戏");
            login.doLogin(phone, password);
        } else {
            login.showToast(msg);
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
