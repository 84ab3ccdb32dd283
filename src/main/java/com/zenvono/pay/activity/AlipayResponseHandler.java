/*
 * Receives the server reply to an Alipay order request for MaowanPayTypeActivity. onStart disables
 * okLayout so the pay button cannot be tapped twice. onSuccess reads CODE and MSG from the reply.
 * On code 22 it hands MSG to AlipayRunnable as the payment string and runs it on a new thread; on
 * any other code it re-enables the button and toasts MSG.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayResponseHandler implements RequestCallback {

    /**
     * Package-visible so AlipayRunnable can reach the activity and its payHandler through this
     * handler.
     */
    final MaowanPayTypeActivity activity;

    AlipayResponseHandler(MaowanPayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(String tag) {
        LogUtil.i(activity.getTagName(), "请求开始");
        activity.okLayout.setClickable(false);
    }

    @Override
    public void onSuccess(String tag, String response) {
        LogUtil.i(activity.getTagName(), "请求成功");
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt(ResponseKeys.CODE);
            String info = jsonObject.getString(ResponseKeys.MSG);
            // On code 22 okLayout stays unclickable here; bad JSON or any other code re-enables
            // it.
            if (code == 22) {
                AlipayRunnable alipayRunnable = new AlipayRunnable(this, info);
                Thread payThread = new Thread(alipayRunnable);
                payThread.start();
            } else {
                // 请求失败,重新设置成可点击的
                activity.okLayout.setClickable(true);
                activity.showShortToast(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.okLayout.setClickable(true);
        }
    }

    @Override
    public void onFailure(String tag, int errorNo, String strMsg) {
        LogUtil.i(activity.getTagName(), "请求错误");
        activity.okLayout.setClickable(true);
    }
}
