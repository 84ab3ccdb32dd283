package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import stubs.billing.ActivityResults;

/**
 * Stand-in for the UnionPay SDK's UPPayAssistEx (billing is not rebuilt here). It starts no
 * payment UI and takes no money. Like the real SDK, the outcome reaches the calling activity's
 * onActivityResult with requestCode 10 and the extra "pay_result"; by default that is "cancel"
 * (unpaid). As no real payment activity is started, the stand-in posts the result to the main
 * thread and calls the activity's protected onActivityResult itself (by reflection). Only a test
 * may make the next answer "success" or "fail", through {@link #setNextPayResult(String)}; that
 * answer is used once.
 */
public class UPPayAssistEx {

    private static String nextPayResult;

    /** For tests: the pay_result of the next payment (used once, then "cancel" again). */
    public static synchronized void setNextPayResult(String payResult) {
        nextPayResult = payResult;
    }

    private static synchronized String takePayResult() {
        String result = nextPayResult == null ? "cancel" : nextPayResult;
        nextPayResult = null;
        return result;
    }

    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        Activity activity = (Activity) context;
        Intent data = new Intent();
        data.putExtra("pay_result", takePayResult());
        ActivityResults.deliver(activity, 10, data);
    }
}
