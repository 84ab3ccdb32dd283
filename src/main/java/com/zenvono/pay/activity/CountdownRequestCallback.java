/*
 * Handles the reply to a verification-code request made from UnbindPhoneFragment. The owner's code
 * button is disabled while the request runs and re-enabled when it ends, whether it succeeds or
 * fails. Only a reply whose code field equals 17 starts the owner's countdown timer. Every reply
 * that parses shows its message.
 */
package com.zenvono.pay.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;

class CountdownRequestCallback implements RequestCallback {
final UnbindPhoneFragment owner;

CountdownRequestCallback(UnbindPhoneFragment unbindPhoneFragment) {
    this.owner = unbindPhoneFragment;
}

@Override
public void onStart(String url) {
    // Disabling clicks blocks duplicate requests until onSuccess or onFailure re-enables the
    // button.
    owner.getCodeButton.setClickable(false);
}

@Override
public void onSuccess(String url, String response) {
    owner.getCodeButton.setClickable(true);

    try {
        JSONObject json = new JSONObject(response);
        int errorCode = json.getInt(ResponseKeys.CODE);
        String msg = json.getString(ResponseKeys.MSG);
        if (errorCode == 17) {
            owner.showToast(msg);
            owner.countDownTimer.start();
        } else {
            owner.showToast(msg);
        }
    } catch (JSONException e) {
        // If the reply is not JSON or lacks the code or message field, the error is only printed,
        // and neither the toast nor the timer runs.
        e.printStackTrace();
    }
}

@Override
public void onFailure(String url, int errorCode, String msg) {
    owner.getCodeButton.setClickable(true);
}
}
