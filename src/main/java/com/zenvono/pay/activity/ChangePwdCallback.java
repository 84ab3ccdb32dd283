/*
 * Drives the change-password screen's controls through one password-change request and handles the
 * server reply. onStart shows the fragment's progress dialog and makes OK unclickable. Both
 * onSuccess and onFailure close the dialog and make OK clickable again. On success the reply is
 * parsed, the new password is saved locally with the current uid, a toast shows the server
 * message, and the page closes back to tab 0.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePwdCallback implements RequestCallback {

    /**
     * The password sent in the request, held here so it can be written to local storage only after
     * the server reports success.
     */
    final String newPwd;
    final ChangePwdFragment fragment;

    ChangePwdCallback(ChangePwdFragment fragment, String newPwd) {
        this.fragment = fragment;
        this.newPwd = newPwd;
    }

    @Override
    public void onSuccess(String url, String body) {
        // Runs before parsing, so the dialog closes and OK works again even when the body is not
        // valid JSON.
        this.fragment.progressDialog.dismiss();
        this.fragment.okLayout.setClickable(true);
        try {
            JSONObject data = new JSONObject(body);
            int status = data.getInt(ResponseKeys.STATUS);
            String info = data.getString(ResponseKeys.INFO);
            // 13 表示修改成功，保存新密码并关闭页面
            if (status == 13) {
                // Builds the stored user from the fragment's uid and newPwd, so fragment.userInfo
                // must be non-null and the fragment still attached.
                UserDao.getInstance(this.fragment.getActivity()).saveUser(new UserInfo(this.fragment.userInfo.uid, this.newPwd));
                this.fragment.showToast(info);
                ((MenuActivity) this.fragment.getActivity()).removeFragmentAndSelectTab(this.fragment, 0);
                return;
            }
            this.fragment.showToast(info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String url, int code, String body) {
        this.fragment.progressDialog.dismiss();
        this.fragment.okLayout.setClickable(true);
    }

    @Override
    public void onStart(String url) {
        this.fragment.progressDialog.show();
        // OK stays unclickable until one of the two reply callbacks runs, which blocks a second
        // submit while this request is open.
        this.fragment.okLayout.setClickable(false);
    }
}
