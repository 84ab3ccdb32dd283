/*
 * Handles the reply to a registration-code request. MaowanLogin's register code button is disabled
 * while the request runs and re-enabled on success or failure. A status of 1 shows the info
 * message and starts the registerTimer that LoginClickListener built just before the request. Any
 * other status only shows the message.
 */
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
public void onStart(String url) {
    login.registerCodeButton.setClickable(false);
}

@Override
public void onSuccess(String url, String response) {
    // Logs the raw reply body followed by the URL at info level.
    Log.i(MaowanLogin.TAG, "tel==" + response + url);
    login.registerCodeButton.setClickable(true);
    try {
        JSONObject json = new JSONObject(response);
        int code = json.getInt("status");
        String info = json.getString("info");
        if (code == 1) {

            login.showToast(info);
            login.registerTimer.start();
        } else {
            login.showToast(info);
        }
    } catch (JSONException e) {
        // If the reply does not parse, nothing is shown and the timer is not started.
        e.printStackTrace();
    }

}

@Override
public void onFailure(String url, int errorCode, String msg) {
    login.registerCodeButton.setClickable(true);
}
}
