package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the request tied to bindCodeButton; the button stays unclickable from start
 * until success or failure, so it cannot be tapped again while the request is pending.
 */
class BindPhoneCodeCallback implements RequestCallback {

    final MaowanLogin login;

    BindPhoneCodeCallback(MaowanLogin login) {
        this.login = login;
    }

    @Override
    public void onStart(String tag) {
        login.bindCodeButton.setClickable(false);
    }

    @Override
    public void onSuccess(String tag, String response) {
        LogUtil.i(MaowanLogin.TAG, "response==" + response);
        login.bindCodeButton.setClickable(true);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt(ResponseKeys.CODE);
            String info = jsonObject.getString(ResponseKeys.MSG);
            // Only code 17 starts bindTimer; any other code just shows the server message.
            if (code == 17) {
                login.showToast(info);
                login.bindTimer.start();
            } else {
                login.showToast(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String tag, int errorNo, String strMsg) {
        login.bindCodeButton.setClickable(true);
    }
}
