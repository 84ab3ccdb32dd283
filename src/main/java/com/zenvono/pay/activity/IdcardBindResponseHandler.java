/*
 * Completes login after an ID card bind request. A returnCode of "0" means the msg field holds a
 * JSON string. Its num and name are copied into the SDK's shared user info, then loginCallback
 * receives uid, uuid and ucid and the login screen closes. Any other code toasts msg. Transport
 * failures and the start event are ignored, so no progress or error is shown.
 */
package com.zenvono.pay.activity;

import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class IdcardBindResponseHandler implements RequestCallback {

    final MaowanLogin login;

    IdcardBindResponseHandler(MaowanLogin login) {
        this.login = login;
    }

    @Override
    public void onSuccess(String tag, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("returnCode");
            if ("0".equals(code)) {
                JSONObject msgObj = new JSONObject(jsonObject.getString("msg"));
                // User info is set before the success callback so the callback already sees the
                // bound card.
                ZenvoNoPaySDK.getUserInfo().setIdcardNum(msgObj.getString("num"));
                ZenvoNoPaySDK.getUserInfo().setIdcardName(msgObj.getString("name"));
                Toast.makeText(login.getActivity(), "绑定身份证成功！", Toast.LENGTH_SHORT).show();
                // 返回登陆成功的操作
                login.loginCallback.onLoginSuccess(ZenvoNoPaySDK.getUserInfo().uid,
                        ZenvoNoPaySDK.getUserInfo().uuid, ZenvoNoPaySDK.getUserInfo().ucid);
                login.finish();
            } else {
                Toast.makeText(login.getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String tag, int errorNo, String strMsg) {
    }

    @Override
    public void onStart(String tag) {
    }
}
