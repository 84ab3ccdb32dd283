/*
 * Handles the auth-code request that BindPhoneFragment starts. It locks the fragment's code button
 * while the request runs and unlocks it on either outcome. It shows the server message, and on
 * status 17 it starts the resend countdown that the fragment created just before sending.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AuthCodeCallback implements RequestCallback {
	final BindPhoneFragment fragment;

	AuthCodeCallback(BindPhoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String url, String response) {
		// The button is unlocked before parsing, so a malformed reply, which only logs a
		// JSONException, still leaves it usable; on status 17 the timer's ticks lock it again.
		this.fragment.codeButton.setClickable(true);
		try {
			JSONObject jsonObj = new JSONObject(response);
			int status = jsonObj.getInt(ResponseKeys.CODE);
			String msg = jsonObj.getString(ResponseKeys.MSG);
			// 17: the code was sent, start the resend countdown
			if (status == 17) {
				this.fragment.showToast(msg);
				this.fragment.codeTimer.start();
			} else {
				this.fragment.showToast(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, int errorCode, String msg) {
		this.fragment.codeButton.setClickable(true);
	}

	@Override
	public void onStart(String url) {
		this.fragment.codeButton.setClickable(false);
	}
}
