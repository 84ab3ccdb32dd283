package com.zenvono.pay.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;

class SmsCodeCallback implements RequestCallback {
final MaowanLogin login;

SmsCodeCallback(MaowanLogin maowanLogin) {
    this.login = maowanLogin;
}

@Override
public void onStart(String s) {
    login.findCodeButton.setClickable(false);
}

@Override
public void onSuccess(String s, String string) {
    login.findCodeButton.setClickable(true);

    try {
        JSONObject json = new JSONObject(string);
        int errorCode = json.getInt(ResponseKeys.CODE);
        String msg = json.getString(ResponseKeys.MSG);
        if (errorCode == 17) {
            login.showToast(msg);
            login.findTimer.start();
        } else {
            login.showToast(msg);
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }
}

@Override
public void onFailure(String s, int i, String s1) {
    login.findCodeButton.setClickable(true);
}
}
