package com.zenvono.pay.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;

class ResetPasswordCallback implements RequestCallback {
final MaowanLogin login;
final String password;
final String phone;

ResetPasswordCallback(MaowanLogin loginByAf, String str, String str2) {
    this.login = loginByAf;
    this.phone = str;
    this.password = str2;
}

@Override
public void onStart(String s) {
    login.progressDialog.show();
    login.loginButton.setClickable(false);
}

@Override
public void onSuccess(String s, String string) {
    login.loginButton.setClickable(true);
    login.progressDialog.dismiss();
    try {
        JSONObject json = new JSONObject(string);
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
public void onFailure(String s, int i, String s1) {
    login.loginButton.setClickable(true);
    login.progressDialog.dismiss();
}
}
