package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UnbindCallback implements RequestCallback {
  final String newUid;
  final ChangePwdFragment fragment;

  UnbindCallback(ChangePwdFragment fragment, String newUid) {
    this.fragment = fragment;
    this.newUid = newUid;
  }

  @Override
  public void onSuccess(String url, String response) {
    fragment.okLayout.setClickable(true);
    fragment.progressDialog.dismiss();
    try {
      JSONObject jsonObject = new JSONObject(response);
      int statusCode = jsonObject.getInt(ResponseKeys.CODE);
      String statusInfo = jsonObject.getString(ResponseKeys.MSG);
      // 28: the request succeeded, store the account under its new name
      if (statusCode == 28) {
        fragment.showToast(statusInfo);
        UserDao userDao = UserDao.getInstance(fragment.getActivity());
        userDao.saveUser(new UserInfo(fragment.userInfo.uid, newUid));

        ((MenuActivity) fragment.getActivity()).removeFragmentAndSelectTab(fragment,
            0);
      } else {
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
