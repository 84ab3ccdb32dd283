/*
 * Handles a registration reply for MaowanLogin and, on success, logs in straight away. Unlike the
 * other handlers, it reads the status and info keys. Status 1 calls doLogin with the login's
 * inputText and the password captured at construction; any other status toasts info.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler implements RequestCallback {

    final MaowanLogin login;
    /**
     * Kept so doLogin can use the password given at registration.
     */
    final String password;

    RegisterResponseHandler(MaowanLogin login, String password) {
        this.login = login;
        this.password = password;
    }

    @Override
    public void onStart(String tag) {
        login.progressDialog.show();
        login.loginButton.setClickable(false);
    }

    @Override
    public void onSuccess(String tag, String response) {
        LogUtil.i(MaowanLogin.TAG, "response==" + response);
        // The button and dialog are restored before parsing, so a malformed body still leaves the
        // screen usable.
        login.loginButton.setClickable(true);
        login.progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            String info = jsonObject.getString("info");
            if (status == 1) {
                login.showToast("注册成功,正在进入游戏");
                login.doLogin(login.inputText, password);
            } else {
                login.showToast(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String tag, int errorNo, String strMsg) {
        login.loginButton.setClickable(true);
        login.progressDialog.dismiss();
    }
}
