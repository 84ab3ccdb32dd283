/*
 * Shows a password-change screen with two forms. Mode 0 takes the old password, a new one and a
 * confirmation. Mode 1 takes an account, a verification code and a new password. onViewCreated
 * finds each view by resource name and routes five of them to one onClick, which tells them apart
 * by identity. The two tab texts switch the visible form and the mode. OK validates the current
 * form and sends a NormalRequest. The callback objects reach back into the package-visible
 * progressDialog, okLayout, getCodeText and userInfo fields.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

public class ChangePwdFragment extends Fragment implements View.OnClickListener {

    TextView changeOldText;
    TextView changePhoneText;
    ImageView closeButton;
    /**
     * Replaced by a new 60-second timer on each valid get-code tap; onClick only creates it and
     * does not start it.
     */
    CodeCountDownTimer countDownTimer;
    TextView getCodeText;
    RelativeLayout okLayout;
    LinearLayout oldTypeLayout;
    LinearLayout phoneTypeLayout;
    ProgressDialog progressDialog;
    private View rootView;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText newPwdPhoneEdit;
    // 0: 原密码修改, 1: 手机验证码修改
    int mode = 0;
    /**
     * Last account read from the phone field, set on get-code and on OK in mode 1; checkResetForm
     * validates this field.
     */
    private String account = "";
    private final String changePwdUrl = "uc/changePwd";
    /**
     * Read from the SDK once, when the fragment is constructed, and not refreshed. changePwd
     * dereferences it, so it must be non-null when OK is tapped in mode 0.
     */
    UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(ResUtil.getLayoutId(getActivity(), "fragment_pwd"), container, false);
        return this.rootView;
    }

    /**
     * Turns an id name into a resource id through ResUtil against the host activity. The casts in
     * onViewCreated rely on the layout giving each name the matching view type.
     */
    protected View findViewByName(View root, String name) {
        return root.findViewById(ResUtil.getId(getActivity(), name));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.closeButton = (ImageView) findViewByName(view, "iv_close");
        this.oldTypeLayout = (LinearLayout) findViewByName(view, "llt_old_type");
        this.phoneTypeLayout = (LinearLayout) findViewByName(view, "llt_phone_type");
        this.changeOldText = (TextView) findViewByName(view, "tv_changeold");
        this.changePhoneText = (TextView) findViewByName(view, "tv_changephone");
        this.oldPwdEdit = (EditText) findViewByName(view, "et_oldpwd");
        this.newPwdEdit = (EditText) findViewByName(view, "et_newpwd");
        this.confirmPwdEdit = (EditText) findViewByName(view, "et_newpwd1");
        this.phoneEdit = (EditText) findViewByName(view, "et_phone");
        this.codeEdit = (EditText) findViewByName(view, "et_code");
        this.newPwdPhoneEdit = (EditText) findViewByName(view, "et_pnewpwd");
        this.getCodeText = (TextView) findViewByName(view, "tv_getcode");
        this.okLayout = (RelativeLayout) findViewByName(view, "rlt_ok");
        // This fragment is the single listener for OK, close, get-code and both tab texts.
        this.okLayout.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.getCodeText.setOnClickListener(this);
        this.changeOldText.setOnClickListener(this);
        this.changePhoneText.setOnClickListener(this);
        // The callbacks show and dismiss this dialog. Because it can be cancelled by an outside
        // touch, the user can close it while the request keeps running.
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage("提交中...");
        this.progressDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View v) {
        // The branches are separate ifs, not else-ifs. A view matches at most one of them, so
        // after close the remaining comparisons simply fail.
        if (v == this.closeButton) {
            ((MenuActivity) getActivity()).removeFragmentAndSelectTab(this, 0);
        }
        if (v == this.changeOldText) {
            this.phoneTypeLayout.setVisibility(View.GONE);
            this.oldTypeLayout.setVisibility(View.VISIBLE);
            this.mode = 0;
        }
        if (v == this.changePhoneText) {
            this.phoneTypeLayout.setVisibility(View.VISIBLE);
            this.oldTypeLayout.setVisibility(View.GONE);
            this.mode = 1;
        }
        if (v == this.getCodeText) {
            // The account text is not trimmed here, or in mode 1 on OK, unlike every other field.
            this.account = this.phoneEdit.getText().toString();
            if (ActionUtil.isPhoneOrEmail(this.account)) {
                // 60000 ms total with 1000 ms ticks; a tick with 42,500 ms left shows 42s, because
                // the integer division truncates.
                this.countDownTimer = new CodeCountDownTimer(60000, 1000);
                requestAuthCode(this.account);
            } else {
                showToast("请输入正确的手机号或邮箱地址");
                return;
            }
        }
        if (v == this.okLayout) {
            // Mode 0 trims all three fields, so a password of only spaces counts as empty.
            if (this.mode == 0) {
                String oldpwd = this.oldPwdEdit.getText().toString().trim();
                String newPwd = this.newPwdEdit.getText().toString().trim();
                String confirmPwd = this.confirmPwdEdit.getText().toString().trim();
                if (checkPwdForm(oldpwd, newPwd, confirmPwd)) {
                    changePwd(newPwd, oldpwd);
                }
            }
            if (this.mode == 1) {
                this.account = this.phoneEdit.getText().toString();
                String codeStr = this.codeEdit.getText().toString().trim();
                String newpwd = this.newPwdPhoneEdit.getText().toString().trim();
                if (checkResetForm(this.account, codeStr, newpwd)) {
                    resetPwdByPhone(this.account, codeStr, newpwd);
                }
            }
        }
    }

    @SuppressLint({"WrongConstant"})
    final void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks rules in order and shows a toast for the first one broken, then returns false. Only
     * the new and confirm fields are length-checked. For example, "abc12" fails on length. Old,
     * new and confirm all equal to "abc123" pass the first three rules and fail the last one.
     */
    @SuppressLint({"WrongConstant"})
    private boolean checkPwdForm(String oldpwd, String newpwd, String confirmPwd) {
        if (TextUtils.isEmpty(oldpwd) || TextUtils.isEmpty(newpwd) || TextUtils.isEmpty(confirmPwd)) {
            Toast.makeText(getActivity(), "输入不能为空", Toast.LENGTH_SHORT).show();
        } else if (newpwd.length() < 6 || confirmPwd.length() < 6) {
            Toast.makeText(getActivity(), "密码不能少于6位", Toast.LENGTH_SHORT).show();
        } else if (!newpwd.equals(confirmPwd)) {
            Toast.makeText(getActivity(), "两次新密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
        } else if (newpwd.equals(oldpwd) && confirmPwd.equals(oldpwd)) {
            Toast.makeText(getActivity(), "新密码不能与原密码一致，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Posts uid, ucid, uuid, the new password and the old password to uc/changePwd. The callback
     * keeps newPwd so it can store it on success.
     */
    private void changePwd(String newPwd, String oldPwd) {
        Context context = getActivity();
        new NormalRequest().request(context, RequestParams.buildApiUrl(changePwdUrl),
                new ChangePwdCallback(this, newPwd), RequestParams.changePasswordParams(
                        userInfo.getUid(), userInfo.getUcid(), userInfo.getUuid(),
                        newPwd, oldPwd));
    }

    /**
     * Sends the account to uc/authCode2, and SendCodeCallback receives the reply.
     */
    private void requestAuthCode(String phone) {
        new NormalRequest().request(getActivity(), RequestParams.buildApiUrl("uc/authCode2"),
                new SendCodeCallback(this), RequestParams.phoneParams(phone));
    }

    /**
     * Requires a phone-or-email account, a non-empty code and a new password of at least 6
     * characters. This form has no confirmation field, so there is no match check.
     */
    private boolean checkResetForm(String account, String code, String npwd) {
        if (!ActionUtil.isPhoneOrEmail(this.account)) {
            showToast("请输入正确的账号");
        } else if (code.equals("")) {
            showToast("请输入验证码");
        } else if (npwd.length() < 6) {
            showToast("密码不能少于6位");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Posts the account, new password and code to uc/phone/ResetPwd, with the parameters built by
     * registerParams.
     */
    private void resetPwdByPhone(String account, String authCode, String newpwd) {
        Context context = getActivity();
        String url = RequestParams.buildApiUrl("uc/phone/ResetPwd");
        new NormalRequest().request(context, url, new ResetPwdByPhoneCallback(
                this, newpwd), RequestParams.registerParams(account, newpwd, authCode));
    }

    /**
     * Drives the get-code label. Each tick makes it unclickable and shows the seconds left. On
     * finish it restores the original text and makes it clickable again.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            ChangePwdFragment.this.getCodeText.setText("获取验证码");
            ChangePwdFragment.this.getCodeText.setClickable(true);
            ChangePwdFragment.this.countDownTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ChangePwdFragment.this.getCodeText.setClickable(false);
            ChangePwdFragment.this.getCodeText.setText("重新发送(" + (millisUntilFinished / 1000) + "s)");
        }
    }
}
