package com.zenvono.pay.activity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.net.RequestCallback;

class PhoneCodeCallback implements RequestCallback {
final MaowanLogin login;

PhoneCodeCallback(MaowanLogin maowanLogin) {
    this.login = maowanLogin;
}

@Override
public void onStart(String s) {
    login.registerCodeButton.setClickable(false);
}

@Override
public void onSuccess(String s, String s1) {
    Log.i(MaowanLogin.TAG, "tel==" + s1 + s);
    login.registerCodeButton.setClickable(true);
    try {
        JSONObject json = new JSONObject(s1);
        int code = json.getInt("status");
        String info = json.getString("info");
        if (code == 1) {

            login.showToast(info);
            login.registerTimer.start();
        } else {
            login.showToast(info);
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }

}

@Override
public void onFailure(String s, int i, String s1) {
    login.registerCodeButton.setClickable(true);
}
}
