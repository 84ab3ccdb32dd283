/*
 * Callback for unbinding the phone on UnbindPhoneFragment. onStart shows "提交中..." and locks
 * okButton, and success and failure both dismiss and unlock first. On code 18 the phone number is
 * cleared. In bindMode 0 the saved account row is also renamed from the old uid to the uid given
 * at construction, and the user takes that uid. The fragment is then replaced by
 * SafeCenterFragment.
 */
package com.zenvono.pay.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.net.RequestCallback;

class UnbindPhoneCallback implements RequestCallback {
final String uid;
final UnbindPhoneFragment owner;

UnbindPhoneCallback(UnbindPhoneFragment unbindPhoneFragment, String uid) {
    this.owner = unbindPhoneFragment;
    this.uid = uid;
}

@Override
public void onStart(String url) {
    owner.progressDialog.setMessage("提交中...");
    owner.progressDialog.show();
    owner.okButton.setClickable(false);
}

@Override
public void onSuccess(String url, String response) {
    owner.progressDialog.dismiss();
    owner.okButton.setClickable(true);
    try {
        JSONObject json = new JSONObject(response);
        int errorCode = json.getInt(ResponseKeys.CODE);
        String msg = json.getString(ResponseKeys.MSG);
        if (errorCode == 18) {
            owner.showToast(msg);

            // Cleared to an empty string rather than null.
            owner.userInfo.setPhoneNum("");
            if (owner.bindMode == 0) {
                // renameUser runs before setUid because it needs the old uid to find the row;
                // swapping them would pass the new uid twice.
                UserDao.getInstance(owner.getActivity()).renameUser(owner.userInfo.getUid(), uid);
                owner.userInfo.setUid(uid);
            }

            ((MenuActivity) owner.getActivity()).removeFragmentAndSelectTab(owner, 0);
            ((MenuActivity) owner.getActivity()).addFragment(new SafeCenterFragment());
        } else {
            // Other codes only show msg and leave the fragment open.
            owner.showToast(msg);
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }
}

@Override
public void onFailure(String url, int errorCode, String msg) {
    owner.progressDialog.dismiss();
    owner.okButton.setClickable(true);
}
}
