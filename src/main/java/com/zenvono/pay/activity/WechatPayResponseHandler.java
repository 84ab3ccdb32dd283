/*
 * Handles the reply to a WeChat order request for MaowanPayTypeActivity, using the same dialog and
 * okLayout pattern as the UnionPay handler. Code 0 passes MSG to the WechatPayPlugin singleton,
 * with the activity set as its result activity and the confirm dialog turned off. okLayout stays
 * disabled on that path.
 */
package com.zenvono.pay.activity;

import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class WechatPayResponseHandler implements RequestCallback {

    final MaowanPayTypeActivity activity;

    WechatPayResponseHandler(MaowanPayTypeActivity activity) {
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
            // Unlike the Alipay and UnionPay handlers, a non-zero code re-enables the button
            // without a toast, so MSG is not shown.
            if (code == 0) {
                WechatPayPlugin payObj = WechatPayPlugin.getInstance();
                payObj.setCallResultActivity(activity).setShowConfirmDialog(false).pay(info);
            } else {
                // 请求失败,按钮重新设置成可点击的
                activity.okLayout.setClickable(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.okLayout.setClickable(true);
        }
    }

    @Override
    public void onFailure(String tag, int errorNo, String strMsg) {
        // 设置按钮为可点击的
        activity.okLayout.setClickable(true);
        activity.progressDialog.setCanceledOnTouchOutside(true);
        activity.progressDialog.dismiss();
    }
}
