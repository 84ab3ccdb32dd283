package com.zenvono.pay.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.net.RequestCallback;

class BindUidCallback implements RequestCallback {
final String uid;
final UnbindPhoneFragment owner;

BindUidCallback(UnbindPhoneFragment unbindPhoneFragment, String str) {
    this.owner = unbindPhoneFragment;
    this.uid = str;
}

@Override
public void onStart(String s) {
    owner.progressDialog.setMessage("提交中...");
    owner.progressDialog.show();
    owner.okButton.setClickable(false);
}

@Override
public void onSuccess(String s, String s1) {
    owner.progressDialog.dismiss();
    owner.okButton.setClickable(true);
    try {
        JSONObject json = new JSONObject(s1);
        int errorCode = json.getInt(ResponseKeys.CODE);
        String msg = json.getString(ResponseKeys.MSG);
        if (errorCode == 18) {
            owner.showToast(msg);

            owner.userInfo.setPhoneNum("");
            if (owner.bindMode == 0) {
                UserDao.getInstance(owner.getActivity()).renameUser(owner.userInfo.getUid(), uid);
                owner.userInfo.setUid(uid);
            }

            ((MenuActivity) owner.getActivity()).removeFragmentAndSelectTab(owner, 0);
            ((MenuActivity) owner.getActivity()).addFragment(new SafeCenterFragment());
        } else {
            owner.showToast(msg);
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }
}

@Override
public void onFailure(String s, int i, String s1) {
    owner.progressDialog.dismiss();
    owner.okButton.setClickable(true);
}
}
