/*
 * Handles the reply to a password-recovery code request. The find-code button is disabled while it
 * runs and re-enabled on success or failure. Only code 17 starts findTimer, which
 * LoginClickListener built before sending the request. Every reply that parses shows its message.
 */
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
public void onStart(String url) {
    login.findCodeButton.setClickable(false);
}

@Override
public void onSuccess(String url, String response) {
    login.findCodeButton.setClickable(true);

    try {
        JSONObject json = new JSONObject(response);
        int errorCode = json.getInt(ResponseKeys.CODE);
        String msg = json.getString(ResponseKeys.MSG);
        if (errorCode == 17) {
            login.showToast(msg);
            login.findTimer.start();
        } else {
            login.showToast(msg);
        }
    } catch (JSONException e) {
        // If the reply does not parse, nothing is shown and the timer is not started.
        e.printStackTrace();
    }
}

@Override
public void onFailure(String url, int errorCode, String msg) {
    login.findCodeButton.setClickable(true);
}
}
