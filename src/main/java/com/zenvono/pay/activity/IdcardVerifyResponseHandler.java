/*
 * Handles an ID card verification reply for BindIdcardFragment. A returnCode of "0" stores the num
 * and name parsed from the JSON string in msg on the fragment's userInfo. The fragment is then
 * replaced by SafeCenterFragment. Other codes toast msg, and failures and the start event do
 * nothing.
 */
package com.zenvono.pay.activity;

import android.widget.Toast;

import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class IdcardVerifyResponseHandler implements RequestCallback {

    final BindIdcardFragment host;

    IdcardVerifyResponseHandler(BindIdcardFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(String tag, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("returnCode");
            if ("0".equals(code)) {
                JSONObject msgObj = new JSONObject(jsonObject.getString("msg"));
                host.userInfo.setIdcardNum(msgObj.getString("num"));
                host.userInfo.setIdcardName(msgObj.getString("name"));
                // After the toast, the host activity must be a MenuActivity: the fragment is
                // removed with tab 0 selected, then SafeCenterFragment is added.
                Toast.makeText(host.getActivity(), "验证身份成功！", Toast.LENGTH_SHORT).show();
                ((MenuActivity) host.getActivity()).removeFragmentAndSelectTab(host, 0);
                ((MenuActivity) host.getActivity()).addFragment(new SafeCenterFragment());
            } else {
                Toast.makeText(host.getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
