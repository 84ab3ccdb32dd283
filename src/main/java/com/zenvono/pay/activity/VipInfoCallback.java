/*
 * Fills VipFragment from the api/user/vip reply, applying only status "1". It reads data as a
 * string and parses it again, so it accepts either a nested object or a JSON-encoded string. From
 * data it takes vip, pay and up; a missing key throws a JSONException, which is only logged.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class VipInfoCallback implements RequestCallback {

	final VipFragment fragment;

	VipInfoCallback(VipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String url, String response) {
		this.fragment.progressDialog.dismiss();
		try {
			JSONObject jsonObj = new JSONObject(response);
			String status = jsonObj.getString("status");

			if (status.equals("1")) {
				JSONObject dataObj = new JSONObject(jsonObj.getString("data"));

				int vip = dataObj.getInt("vip");
				this.fragment.vipLevelText.setText("VIP" + vip + ": ");

				int pay = dataObj.getInt("pay");
				int up = dataObj.getInt("up");
				// For example, pay 300 and up 500 show "300/500" and set the bar to 300 of a
				// maximum of 500.
				this.fragment.needText.setText(pay + "/" + up);

				this.fragment.progressBar.setMax(up);
				this.fragment.progressBar.setProgress(pay);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, int errorCode, String msg) {
		this.fragment.progressDialog.dismiss();
	}

	@Override
	public void onStart(String url) {
		this.fragment.progressDialog.show();
	}
}
