/*
 * Unbinds the phone number from the current account using a verification code. onViewCreated picks
 * the mode. When the account's uid equals its phone number, the mode is 0 and the new-uid fields
 * are shown; otherwise the mode is 1 and they are hidden. The get-code button checks the phone
 * field, creates a fresh one-minute AuthCodeTimer and requests a code, with
 * CountdownRequestCallback taking the reply. OK checks phone, code and, in mode 0, the new uid,
 * then posts the unbind request and hands the reply to UnbindPhoneCallback.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.NormalRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.utils.ActionUtil;
import com.zenvono.pay.utils.ResUtil;

import java.util.HashMap;

public class UnbindPhoneFragment extends Fragment implements View.OnClickListener {

	private EditText phoneEdit, codeEdit, newUidEdit;
	TextView getCodeButton;
	RelativeLayout okButton;
	AuthCodeTimer countDownTimer;
	ProgressDialog progressDialog;

	/**
	 * Holds the phone text last read on a get-code or OK tap, untrimmed.
	 */
	private String phoneInput = "";



	UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();


	LinearLayout  newUidLayout,otherLayout;
	ImageView  closeButton;
	/**
	 * Is 0 when the uid equals the phone number and a new uid must be typed, and 1 otherwise; set
	 * in onViewCreated and read by validateInput and submitUnbind.
	 */
	int bindMode = 0;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(ResUtil.getLayoutId(getActivity(), "fragment_unbind_phone"), container, false);
		return rootView;
	}

	protected View findViewByName(View parent, String res) {
		return parent.findViewById(ResUtil.getId(getActivity(), res));
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		closeButton = (ImageView) findViewByName(view, "iv_close");
		phoneEdit = (EditText) findViewByName(view, "et_phone");
		codeEdit = (EditText) findViewByName(view, "et_code");
		newUidEdit = (EditText) findViewByName(view, "et_new_uid");
		getCodeButton = (TextView) findViewByName(view, "tv_getcode");
		newUidLayout = (LinearLayout) findViewByName(view, "llt_new_uid");
		otherLayout = (LinearLayout) findViewByName(view, "llt_other");
		okButton = (RelativeLayout) findViewByName(view, "rlt_ok");
		okButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("提交中...");
		progressDialog.setCanceledOnTouchOutside(true);

		// A null userInfo falls to mode 1 with the extra fields hidden; when userInfo exists,
		// getUid() must be non-null because equals is called on it.
		if ((userInfo != null) && (userInfo.getUid().equals(userInfo.getPhoneNum()))){
			newUidLayout.setVisibility(View.VISIBLE);
			otherLayout.setVisibility(View.VISIBLE);
			bindMode = 0;
		}else{
			bindMode = 1;
			newUidLayout.setVisibility(View.GONE);
			otherLayout.setVisibility(View.GONE);
		}
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onClick(View v) {
		if(v == closeButton){
			( (MenuActivity)getActivity()).removeFragmentAndSelectTab(UnbindPhoneFragment.this, 0);
			( (MenuActivity)getActivity()).addFragment(new SafeCenterFragment());
		}
		if (v == getCodeButton) {
			// Not trimmed, unlike the code field, so surrounding spaces reach isValidAccount.
			phoneInput = phoneEdit.getText().toString();
			if (!ActionUtil.isValidAccount(phoneInput)) {
				showToast("请输入正确的手机号或邮箱地址");
				return;
			}
			// 60 * 1000 ms counted in 1000 ms steps gives a one-minute countdown ticking once a
			// second; a new timer is built on each tap, and nothing in this file starts it.
			countDownTimer = new AuthCodeTimer(60 * 1000, 1000);
			sendAuthCode(phoneInput);

		}
		if(v == okButton){
			phoneInput = phoneEdit.getText().toString();
			String authCode = codeEdit.getText().toString().trim();
			if(validateInput(phoneInput, authCode)){
				submitUnbind(phoneInput, authCode);
			}
		}
	}

	@SuppressLint("WrongConstant")
	final void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	private void sendAuthCode(String phoneString) {

		NormalRequest authCodeRequest = new NormalRequest();
		authCodeRequest.request(getActivity(), RequestParams.buildApiUrl("uc/authCode3"), new CountdownRequestCallback(this), RequestParams.userPhoneParams(phoneString, userInfo));

	}

	class AuthCodeTimer extends CountDownTimer {

		public AuthCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			// Restores the label and clickability when the minute runs out; cancelling a finished
			// timer has no further effect.
			getCodeButton.setText("获取验证码");
			getCodeButton.setClickable(true);
			countDownTimer.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setClickable(false);
			// Shows whole seconds left, rounded down by integer division; for example, 59500 ms
			// shows 59s.
			getCodeButton.setText("重新发送(" + millisUntilFinished / 1000 + "s)");

		}

	}

	private boolean validateInput(String inputPhone, String authCode) {
		// The first failing check wins: a bad account, then an empty code, then an empty new uid
		// only in mode 0. The method returns true only when every check passes.
		if (!ActionUtil.isValidAccount(phoneInput))
			showToast("请输入正确的账号");
		else if (authCode.equals(""))
			showToast("请输入验证码");
		else if(newUidEdit.getText().toString().equals("") && bindMode == 0){
			showToast("请输入新的用戶名");
		}
		else
			return true;
		return false;
	}

	private void submitUnbind(String phone, String code) {
		String  newUid = newUidEdit.getText().toString();

		HashMap<String, String> params = new HashMap<>();
		params.put("uid", userInfo.getUid());
		params.put("uuid", userInfo.getUuid());
		params.put("ucid", userInfo.getUcid());
		params.put("phoneNumber", phone);
		// In mode 1, the current uid is sent as new_uid, so the account name stays the same.
		if(bindMode == 0){
			params.put("new_uid", newUid);
		}else{
			params.put("new_uid", userInfo.getUid());
		}
		params.put("authCode", code);

		NormalRequest unbindRequest = new NormalRequest();
		// newUid is the raw field text in both modes, so in mode 1 the callback gets the hidden
		// field's text, not the uid sent as new_uid.
		unbindRequest.request(getActivity(), RequestParams.buildApiUrl("uc/unbind/phone"), new UnbindPhoneCallback(this, newUid), params);
	}



}
