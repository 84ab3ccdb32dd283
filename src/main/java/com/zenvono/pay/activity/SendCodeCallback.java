/*
 * Handles the reply to a verification-code request made by ChangePwdFragment. The get-code text is
 * made unclickable in onStart and clickable again on every reply, success or failure. onSuccess
 * toasts the server message in both branches and starts the fragment's countdown only for status
 * 17.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeCallback implements RequestCallback {

  final ChangePwdFragment fragment;

  SendCodeCallback(ChangePwdFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(String url, String response) {
    fragment.getCodeText.setClickable(true);
    try {
      JSONObject jsonObject = new JSONObject(response);
      int statusCode = jsonObject.getInt(ResponseKeys.CODE);
      String statusInfo = jsonObject.getString(ResponseKeys.MSG);
      // 17: the auth code was sent
      if (statusCode == 17) {
        fragment.showToast(statusInfo);
        // countDownTimer is read from the fragment when the reply arrives, so it must have been
        // created by then.
        fragment.countDownTimer.start();
      } else {
        fragment.showToast(statusInfo);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(String url, int statusCode, String errorInfo) {
    fragment.getCodeText.setClickable(true);
  }

  @Override
  public void onStart(String url) {
    fragment.getCodeText.setClickable(false);
  }
}
