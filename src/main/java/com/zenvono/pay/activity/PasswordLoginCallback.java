/*
 * Handles the reply to a username and password login for MaowanLogin. On code 23 the msg field
 * holds the user JSON. That user becomes the SDK's current user, and the account is saved through
 * UserDao. Unless showBox is nonzero, the id-card check runs and the screen either asks to bind a
 * phone or reports success and finishes. Any other code shows msg as a long toast. A transport
 * failure, or user JSON that UserInfo cannot build, reports login failure to loginCallback.
 */
package com.zenvono.pay.activity;

import android.text.TextUtils;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordLoginCallback implements RequestCallback {
final MaowanLogin login;
final String password;
final String username;

PasswordLoginCallback(MaowanLogin login, String username, String password) {
    this.login = login;
    this.username = username;
    this.password = password;
}

@Override
public void onStart(String url) {
    if (login != null && !MaowanLogin.isAppOnForeground(login,
                                             login.getClass().getSimpleName()) || !login.isFinishing()) {
    }
    LogUtil.i(login.getPageName(), "开始登录");
}

@Override
public void onSuccess(String url, String response) {
    LogUtil.i(login.getPageName(), "login response received");
    try {
        JSONObject json = new JSONObject(response);
        int errorCode = json.getInt(ResponseKeys.CODE);
        String msg = json.getString(ResponseKeys.MSG);

        if (errorCode == 23) { // 登錄成功
            UserInfo userInfo = UserInfo.newUserInfoWithJson(msg);
            if(userInfo != null) {
                ZenvoNoPaySDK.setUserInfo(userInfo);
                // The saved password is the one typed, kept from construction, not anything taken
                // from the reply.
                UserDao.getInstance(login.getActivity()).saveUser(
                        new UserInfo(username, password));
                /********login callback**********/
                JSONObject json2 = new JSONObject(msg);
                // msg is parsed a second time to read showBox; a missing showBox throws
                // JSONException, which the catch below only prints.
                boolean showBox = json2.getInt("showBox") != 0;
                // When showBox is nonzero none of this runs, and the method falls through without
                // reporting success.
                if (!showBox ) { // 请求登录回调
                    if (login.loginCallback != null) {
                        login.checkIdCardExist(userInfo, new EmptyIdCardCallback(this));

                        // An empty phone number leads to the bind-phone step instead, so
                        // loginCallback is not called here and the screen stays open.
                        if (TextUtils.isEmpty(userInfo.getPhoneNum())) {
                            login.showBindPhone();
                        } else {
                            login.loginCallback.onLoginSuccess(userInfo.uid, userInfo.uuid, userInfo.ucid);
                            login.finish();
                        }
                    }
                    // Returning here skips the code 1 check below once a login has been handled.
                    return;
                }
            }
            else{
                // A user that newUserInfoWithJson cannot build goes to onFailure with code 0 and
                // an empty message, so onLoginFailure fires.
                onFailure(url, 0, "");
            }

        } else {
            login.showLongToast(msg);
        }
        // Code 1 only adds a log line; its msg was already shown as a toast by the else branch
        // above.
        if (errorCode == 1) {
            LogUtil.i(login.getPageName(), "网络有问题");
            return;
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }
}

@Override
public void onFailure(String url, int errorCode, String msg) {
    LogUtil.i(login.getPageName(), "登录失败");
    // With no loginCallback set, a failure is only logged.
    if (login.loginCallback != null) {
        login.loginCallback.onLoginFailure();
    }
}

}
