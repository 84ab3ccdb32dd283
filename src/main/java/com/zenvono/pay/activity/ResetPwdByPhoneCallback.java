/*
 * Callback for the reset-password-by-phone request on ChangePwdFragment. onStart locks okLayout
 * and shows the dialog, and both success and failure undo that first. On code 28 the account is
 * stored in UserDao under the user's uid with the new password, and the fragment is removed with
 * tab 0 selected.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPwdByPhoneCallback implements RequestCallback {
  final String newPwd;
  final ChangePwdFragment fragment;

  ResetPwdByPhoneCallback(ChangePwdFragment fragment, String newPwd) {
    this.fragment = fragment;
    this.newPwd = newPwd;
  }

  @Override
  public void onSuccess(String url, String response) {
    fragment.okLayout.setClickable(true);
    fragment.progressDialog.dismiss();
    try {
      JSONObject jsonObject = new JSONObject(response);
      int statusCode = jsonObject.getInt(ResponseKeys.CODE);
      String statusInfo = jsonObject.getString(ResponseKeys.MSG);
      // 28: the password was reset, store the account with its new password
      if (statusCode == 28) {
        fragment.showToast(statusInfo);
        UserDao userDao = UserDao.getInstance(fragment.getActivity());
        // newPwd is the text given at construction, so the stored password matches what the
        // fragment passed in.
        userDao.saveUser(new UserInfo(fragment.userInfo.uid, newPwd));

        ((MenuActivity) fragment.getActivity()).removeFragmentAndSelectTab(fragment,
            0);
      } else {
        // Any other code only shows the server text, and the fragment stays open for another try.
        fragment.showToast(statusInfo);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(String url, int statusCode, String errorInfo) {
    fragment.okLayout.setClickable(true);
    fragment.progressDialog.dismiss();
  }

  @Override
  public void onStart(String url) {
    fragment.okLayout.setClickable(false);
    fragment.progressDialog.show();
  }
}
