/*
 * The single click handler for every control on the MaowanLogin screen. It compares the clicked
 * view with the activity's fields, and it reads and writes the activity's currentMode to decide
 * what the login button does. The modes used here are 0 password login, 1 phone registration, 2
 * login after account registration, 3 password reset, 4 phone binding and 5 identity-card
 * verification. The phone number being handled is stored in the shared login.inputText before each
 * request that needs it.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ServiceConfig;
import com.zenvono.pay.utils.ActionUtil;
import com.zenvono.pay.utils.IdCardValidator;
import com.zenvono.pay.utils.ResUtil;

class LoginClickListener implements View.OnClickListener {
final MaowanLogin login;

LoginClickListener(MaowanLogin maowanLogin) {
    this.login = maowanLogin;
}

@SuppressLint("WrongConstant")
@Override
public void onClick(View v) {

    {
        // The login tab turns its indicator red and the register indicator grey. It shows the
        // login form and the forget button, and sets mode 0 so the login button performs a
        // password login.
        if (v == login.loginTab) {
            login.loginIndicator.setBackgroundColor(login.getResources()
                    .getColor(
                            ResUtil.getColorId(login, "anfan_word_red")));
            login.registerIndicator.setBackgroundColor(Color
                    .parseColor("#969292"));
            login.forgetButton.setVisibility(View.VISIBLE);
            login.loginSection.setVisibility(View.VISIBLE);
            login.registerSection.setVisibility(View.GONE);
            login.autoLoginTabSection.setVisibility(View.GONE);
            login.autoLoginSection.setVisibility(View.VISIBLE);
            login.currentMode = 0;
        }

        if (v == login.registerTab) {
            login.showRegisterTab();
        }

        // This control toggles. With the login form visible it switches to auto login. Otherwise
        // it restores the login form and its label, and returns to mode 0.
        if (v == login.autoLoginSection) {
            if (login.loginSection.getVisibility() == View.VISIBLE) {
                login.showAutoLogin();
            } else {
                login.loginSection.setVisibility(View.VISIBLE);
                login.autoLoginTabSection.setVisibility(View.GONE);
                login.autoLoginLabel.setText("快速登录");
                login.currentMode = 0;
            }
        }

        // The forget button changes role based on its current text, so these strings must exactly
        // match the labels set elsewhere. "忘记密码" opens password recovery, "关闭" ends the login,
        // "跳过" ends it without the ID-card check, and any other text returns to the login tab.
        if (v == login.forgetButton) {
            String buttonName = login.forgetButton.getText().toString();

            if (buttonName.equals("忘记密码")) {
                login.showFindPassword();
            } else if (buttonName.equals("关闭")) {
                // When ServiceConfig.isVerified() is "Y" and the user has no ID-card number,
                // closing opens ID-card binding instead of reporting success. Otherwise uid, uuid
                // and ucid go to loginCallback and the activity finishes.
                if (ServiceConfig.isVerified().equals("Y") && TextUtils.isEmpty(ZenvoNoPaySDK.getUserInfo().getIdcardNum())) {
                    login.showBindIdCard();
                } else {
                    login.loginCallback.onLoginSuccess(ZenvoNoPaySDK.getUserInfo().uid, ZenvoNoPaySDK.getUserInfo().uuid, ZenvoNoPaySDK.getUserInfo().ucid);
                    login.finish();
                }
            } else if (buttonName.equals("跳过")) {
                login.loginCallback.onLoginSuccess(ZenvoNoPaySDK.getUserInfo().uid, ZenvoNoPaySDK.getUserInfo().uuid, ZenvoNoPaySDK.getUserInfo().ucid);
                login.finish();
            } else {
                login.showLoginTab();
            }
        }

        if (v == login.complaintButton) {
            login.showKefu();
        }

        if (v == login.kefuOkButton) {
            login.showFindPassword();
        }

        if (v == login.loginButton) {

            // 登录按钮
            if (login.currentMode == 0) {
                String accountName = login.accountNameInput.getText()
                        .toString();
                String password = login.pwdInput.getText().toString();
                login.doLogin(accountName, password);
            }

            // 找回密码后重置密码
            if (login.currentMode == 3) {
                login.inputText = login.findPhoneInput.getText().toString();
                String code = login.findCodeInput.getText().toString().trim();
                String password = login.findNewPwdInput.getText().toString()
                        .trim();

                // Reset and phone registration both validate phone, code and password with
                // checkRegisterInput, and send nothing when it returns false.
                if (login.checkRegisterInput(login.inputText, code, password)) {
                    login.resetPassword(login.inputText, code, password);
                }
            }

            // 手机注册
            if (login.currentMode == 1) {
                login.inputText = login.registerPhoneInput.getText().toString();
                String code = login.registerCodeInput.getText().toString()
                        .trim();
                String password = login.registerPwdInput.getText().toString()
                        .trim();

                if (login.checkRegisterInput(login.inputText, code, password)) {
                    login.registerPhone(login.inputText, code, password);
                }
            }

            // 帐户注册完毕后进行登录
            if (login.currentMode == 2) {
                login.inputText = login.registerPhoneInput.getText().toString();
                // In mode 2 the account name and password come from the inputs that
                // RegisterCallback filled in from the server's reply.
                String accountName = login.registerUserInput.getText()
                        .toString().trim();
                String password = login.registerPwdConfirmInput.getText().toString()
                        .trim();
                login.doLogin(accountName, password);
            }
        }

        // 找回密码中获取验证码
        if (v == login.findCodeButton) {
            login.inputText = login.findPhoneInput.getText().toString();
            // An invalid phone number returns early, so no timer is created and no request is
            // sent.
            if (!ActionUtil.isValidPhone(login.inputText)) {
                login.showToast("请输入正确的手机号");
                return;
            } else {
                // The timer lasts 60 seconds (1000 * 60 ms) and ticks each second. It is created
                // before the request, but SmsCodeCallback starts it only when the server reports
                // success. Each valid click replaces the previous timer.
                login.findTimer = login.new FindPwdTimer(1000 * 60, 1000);
                login.sendFindPasswordCode(login.inputText);
            }
        }

        // 手机注册中获取验证码
        if (v == login.registerCodeButton) {
            login.inputText = login.registerPhoneInput.getText().toString();
            if (!ActionUtil.isValidPhone(login.inputText)) {
                login.showToast("请输入正确的手机号");
                return;
            } else {
                // Same pattern as recovery: PhoneCodeCallback starts this timer only after a
                // successful reply.
                login.registerTimer = login.new RegisterTimer(1000 * 60,
                                                                  1000);
                login.requestRegisterCode(login.inputText);
            }
        }

        // 在绑定界面中获取验证码
        if (v == login.bindCodeButton) {
            login.inputText = login.bindPhoneInput.getText().toString();
            if (!ActionUtil.isValidPhone(login.inputText)) {
                login.showToast("请输入正确的手机号");
                return;
            } else {
                // Same 60-second timer with one-second ticks, created fresh on each valid click.
                login.bindTimer = login.new BindTimer(1000 * 60, 1000);
                login.sendAuthCode(login.inputText);
            }
        }

        // 在绑定页面按确定按钮
        if (v == login.bindOkButton) {
            // Binding acts only in mode 4. An invalid phone is checked before an empty code, so
            // each click shows at most one toast.
            if (login.currentMode == 4) {
                login.inputText = login.bindPhoneInput.getText().toString();
                String code = login.bindCodeInput.getText().toString().trim();

                if (!ActionUtil.isValidPhone(login.inputText)) {
                    login.showToast("请输入正确的账号");
                    return;
                } else if (code.equals("")) {
                    login.showToast("请输入验证码");
                    return;
                } else {
                    login.bindPhone(login.inputText, code);
                }
            }
        }
        //实名认证页面确定按钮
        if (v == login.idCardOkButton) {
            // Verification acts only in mode 5. Empty fields are rejected before
            // IdCardValidator.isValid checks the number's format.
            if (login.currentMode == 5) {
                String name = login.idCardNameInput.getText().toString().trim();
                String num = login.idCardNumInput.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(num)) {
                    login.showToast("身份证或者姓名不能为空");
                    return;
                } else if (!IdCardValidator.isValid(num)) {
                    login.showToast("身份证号码不合法，请重新输入");
                    return;
                } else {
                    login.bindIdCard();
                }
            }
        }
        if (v == login.selectUserIcon) {

            login.showAccountPopup();
        }
        if (v == login.screenshotButton) {
            login.takeScreenshot();
        }
    }
}
}
