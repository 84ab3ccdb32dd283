/*
 * Shows the progress dialog and disables okLayout while the balance payment is pending, then
 * reports the outcome to MaowanPayTypeActivity.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the payment sent by BalancePayClickListener after the confirm dialog.
 */
class BalancePayResponseHandler implements RequestCallback {

    /**
     * The activity is reached through the click listener rather than held directly.
     */
    final BalancePayClickListener clickListener;

    BalancePayResponseHandler(BalancePayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onStart(String tag) {
        clickListener.activity.progressDialog.show();
        clickListener.activity.okLayout.setClickable(false);
    }

    @Override
    public void onSuccess(String tag, String response) {
        // Dismissing and re-enabling before parsing means a malformed body still leaves the button
        // usable; a JSONException is only printed, and neither notify call is made.
        clickListener.activity.progressDialog.dismiss();
        // 设置按钮为可点击的
        clickListener.activity.okLayout.setClickable(true);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt(ResponseKeys.CODE);
            String info = jsonObject.getString(ResponseKeys.MSG);
            // Code 300 refreshes the balance, toasts MSG and finishes the screen before
            // notifyPaySuccess; any other code toasts MSG and reports failure with getOrderId, not
            // the generated id that was sent as sn.
            if (code == 300) {
                // 支付成功,关闭界面
                clickListener.activity.updateBalance();
                clickListener.activity.showShortToast(info);
                clickListener.activity.finish();
                clickListener.activity.notifyPaySuccess();
            } else {
                clickListener.activity.showShortToast(info);
                clickListener.activity.notifyPayFailure(clickListener.activity.orderInfo.getOrderId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String tag, int errorNo, String strMsg) {
        clickListener.activity.progressDialog.dismiss();
        // 设置按钮为可点击的
        clickListener.activity.okLayout.setClickable(true);
    }
}
