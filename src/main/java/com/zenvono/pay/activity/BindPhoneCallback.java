/*
 * Handles the bind-phone submission: onStart shows the progress dialog and blocks the confirm
 * area, and both outcomes undo that. A status 18 reply stores the submitted phone on the
 * fragment's UserInfo and replaces the bind screen with SafeCenterFragment inside MenuActivity.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneCallback implements RequestCallback {
	final BindPhoneFragment fragment;
	final String phone;

	BindPhoneCallback(BindPhoneFragment fragment, String phone) {
		this.fragment = fragment;
		// The phone captured when the request was built, so edits to the input after sending do
		// not change what is saved on success.
		this.phone = phone;
	}

	@Override
	public void onSuccess(String url, String response) {
		this.fragment.progressDialog.dismiss();
		this.fragment.confirmLayout.setClickable(true);
		try {
			JSONObject jsonObj = new JSONObject(response);
			int status = jsonObj.getInt(ResponseKeys.CODE);
			String msg = jsonObj.getString(ResponseKeys.MSG);
			// 18: the phone was bound
			if (status == 18) {
				this.fragment.showToast(msg);
				// Updates the fragment's UserInfo in place before the fragment is removed from the
				// activity.
				this.fragment.userInfo.setPhoneNum(phone);
				((MenuActivity) this.fragment.getActivity())
						.removeFragmentAndSelectTab(this.fragment, 0);
				((MenuActivity) this.fragment.getActivity())
						.addFragment(new SafeCenterFragment());
			} else {
				this.fragment.showToast(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, int errorCode, String msg) {
		this.fragment.progressDialog.dismiss();
		this.fragment.confirmLayout.setClickable(true);
	}

	@Override
	public void onStart(String url) {
		this.fragment.progressDialog.setMessage("提交中...");
		this.fragment.progressDialog.show();
		this.fragment.confirmLayout.setClickable(false);
	}
}
