/*
 * Handles the reply to a UnionPay order request for MaowanPayTypeActivity. While the request is
 * pending, touching outside cannot dismiss the progress dialog and okLayout is disabled. Both
 * dialog settings are reset when the reply or a failure arrives. Code 40 passes MSG to
 * UPPayAssistEx.startPay and leaves okLayout disabled; other codes, bad JSON and failures
 * re-enable it.
 */
package com.zenvono.pay.activity;

import com.unionpay.UPPayAssistEx;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UnionPayResponseHandler implements RequestCallback {

    final MaowanPayTypeActivity activity;

    UnionPayResponseHandler(MaowanPayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(String tag) {
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();
        activity.okLayout.setClickable(false);
    }

    @Override
    public void onSuccess(String tag, String response) {
        activity.progressDialog.setCanceledOnTouchOutside(true);
        activity.progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt(ResponseKeys.CODE);
            String info = jsonObject.getString(ResponseKeys.MSG);
            if (code == 40) {
                UPPayAssistEx.startPay(activity, null, null, info, "00");
            } else {
                // 请求失败,按钮重新设置成可点击的
                activity.okLayout.setClickable(true);
                // Only this path toasts MSG; bad JSON re-enables the button silently.
                activity.showShortToast(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.okLayout.setClickable(true);
        }
    }

    @Override
    public void onFailure(String tag, int errorNo, String strMsg) {
        activity.okLayout.setClickable(true);
        activity.progressDialog.setCanceledOnTouchOutside(true);
        activity.progressDialog.dismiss();
    }
}
