/*
 * Screen for binding a phone number or email to the current user, with views found by name through
 * ResUtil. A click on the code button validates the input, creates a fresh 60-second SendCodeTimer
 * and posts uc/authCode with AuthCodeCallback. A click on the confirm area validates the phone and
 * code and posts uc/phone/bind with BindPhoneCallback. Both callbacks reach back into the
 * package-private fields, so onViewCreated must assign them before any click. The close icon
 * returns to tab 0 and opens SafeCenterFragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.NormalRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.utils.ActionUtil;
import com.zenvono.pay.utils.ResUtil;

public class BindPhoneFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	TextView codeButton;
	RelativeLayout confirmLayout;
	ImageView closeIcon;
	ProgressDialog progressDialog;
	/**
	 * Read once when the fragment is constructed; both requests send this object, and
	 * BindPhoneCallback writes the new phone into it.
	 */
	UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();
	private EditText phoneInput;
	private EditText codeInput;
	/**
	 * Overwritten from the input on every code or confirm click; validation and both requests use
	 * this value.
	 */
	private String phone = "";
	/**
	 * Null until the first accepted code click, then replaced with a new timer on each such click;
	 * AuthCodeCallback starts it only on status 17.
	 */
	SendCodeTimer codeTimer;

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(ResUtil.getLayoutId(getActivity(),
				"fragment_bind_phone"), container, false);

		return this.rootView;
	}

	protected View findViewByName(View view, String name) {
		return view.findViewById(ResUtil.getId(getActivity(), name));
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.closeIcon = ((ImageView) findViewByName(view, "iv_close"));

		this.phoneInput = ((EditText) findViewByName(view, "et_phone"));
		this.codeInput = ((EditText) findViewByName(view, "et_code"));

		this.codeButton = ((TextView) findViewByName(view, "tv_getcode"));
		this.confirmLayout = ((RelativeLayout) findViewByName(view,
				"rlt_ok"));

		this.confirmLayout.setOnClickListener(this);
		this.closeIcon.setOnClickListener(this);

		this.codeButton.setOnClickListener(this);

		this.progressDialog = new ProgressDialog(getActivity());
		this.progressDialog.setMessage("提交中...");
		this.progressDialog.setCanceledOnTouchOutside(true);
	}

	@SuppressLint({ "WrongConstant" })
	public void onClick(View clickedView) {
		if (clickedView == this.closeIcon) {
			((MenuActivity) getActivity()).removeFragmentAndSelectTab(this, 0);
			((MenuActivity) getActivity())
					.addFragment(new SafeCenterFragment());
		}

		if (clickedView == this.codeButton) {
			this.phone = this.phoneInput.getText().toString();
			if (!ActionUtil.isPhoneOrEmail(this.phone)) {
				showToast("请输入正确的手机号或邮箱地址");
				return;
			}
			// Built before the request so AuthCodeCallback finds it set when the reply arrives:
			// 60000 ms in total, ticking every 1000 ms.
			this.codeTimer = new SendCodeTimer(60000L, 1000L);

			requestAuthCode(this.phone);
		}

		if (clickedView == this.confirmLayout) {
			this.phone = this.phoneInput.getText().toString();
			// Only the code is trimmed; the phone is checked as typed.
			String code = this.codeInput.getText().toString().trim();
			if (validateInput(this.phone, code))
				bindPhone(this.phone, code);
		}
	}

	@SuppressLint({ "WrongConstant" })
	final void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	private void requestAuthCode(String phone) {
		new NormalRequest().request(this.getActivity(),
				RequestParams.buildApiUrl("uc/authCode"), new AuthCodeCallback(
						this), RequestParams.userPhoneParams(phone, userInfo));
	}

	/**
	 * Shows a toast for the first check that fails, account format first and then an empty code,
	 * and returns true only when both pass.
	 */
	private boolean validateInput(String phoneNumber, String code) {
		boolean valid = false;
		if (!ActionUtil.isPhoneOrEmail(this.phone)) {
			this.showToast("请输入正确的账号");
		} else if (code.equals("")) {
			this.showToast("请输入验证码");
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * Drives the resend label: while it runs, each tick keeps the code button unclickable and
	 * shows the whole seconds left, and when it finishes the label and clickability are restored.
	 */
	class SendCodeTimer extends CountDownTimer {

		public SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			codeButton.setText("获取验证码");
			codeButton.setClickable(true);
			codeTimer.cancel();
		}

		public void onTick(long millisUntilFinished) {
			BindPhoneFragment.this.codeButton.setClickable(false);
			// Integer division floors the remaining time, so 42500 ms left shows 42s.
			BindPhoneFragment.this.codeButton.setText("重新发送("
					+ millisUntilFinished / 1000 + "s)");
		}
	}

	/**
	 * Sends the trimmed code with the phone captured here, which BindPhoneCallback stores if
	 * binding succeeds.
	 */
	private void bindPhone(String phone, String code) {
		new NormalRequest().request(this.getActivity(),
				RequestParams.buildApiUrl("uc/phone/bind"),
				new BindPhoneCallback(this, phone),
				RequestParams.verifyCodeParams(phone, code, userInfo));
	}
}
