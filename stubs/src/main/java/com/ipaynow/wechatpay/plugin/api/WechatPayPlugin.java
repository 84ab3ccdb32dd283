package com.ipaynow.wechatpay.plugin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import stubs.billing.ActivityResults;

/**
 * Stand-in for the iPayNow WeChat pay plugin (billing is not rebuilt here). It starts no WeChat UI
 * and takes no money. Like the real plugin, the outcome reaches the result activity's
 * onActivityResult with requestCode 0 and the extras "respCode", "errorCode" and "respMsg"; by
 * default respCode is "02" (cancelled, unpaid). As no real payment activity is started, the
 * stand-in posts the result to the main thread and calls the activity's protected
 * onActivityResult itself (by reflection). Only a test may make the next answer "00" (paid), "01"
 * (failed) or "03" (unknown), through {@link #setNextRespCode(String)}; that answer is used once.
 */
public class WechatPayPlugin {

    private static final WechatPayPlugin INSTANCE = new WechatPayPlugin();
    private static String nextRespCode;
    private Activity resultActivity;

    public static WechatPayPlugin getInstance() {
        return INSTANCE;
    }

    /** For tests: the respCode of the next payment (used once, then "02" again). */
    public static synchronized void setNextRespCode(String respCode) {
        nextRespCode = respCode;
    }

    private static synchronized String takeRespCode() {
        String code = nextRespCode == null ? "02" : nextRespCode;
        nextRespCode = null;
        return code;
    }

    public void init(Context context) {
    }

    public WechatPayPlugin setCallResultActivity(Activity activity) {
        resultActivity = activity;
        return this;
    }

    public WechatPayPlugin setShowConfirmDialog(boolean show) {
        return this;
    }

    public void pay(String payData) {
        String code = takeRespCode();
        Intent data = new Intent();
        data.putExtra("respCode", code);
        data.putExtra("errorCode", "00".equals(code) ? "" : "STANDIN_" + code);
        data.putExtra("respMsg", "00".equals(code) ? "paid" : "stand-in: not paid");
        ActivityResults.deliver(resultActivity, 0, data);
    }
}
