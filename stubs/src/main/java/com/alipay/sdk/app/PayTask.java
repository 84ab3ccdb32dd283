package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (billing is not rebuilt here). It shows no UI and takes no
 * money: pay answers with an Alipay result text whose resultStatus is 6001 (the user left the
 * payment), i.e. unpaid. Only a test may make the next answer another status, e.g. 9000 (paid),
 * 8000 (pending) or 4000 (failed), through {@link #setNextResultStatus(String)}; that answer is
 * used once.
 */
public class PayTask {

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests: the resultStatus of the next pay answer (used once, then unpaid again). */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus == null ? "6001" : nextResultStatus;
        nextResultStatus = null;
        return status;
    }

    /** Blocks like the real call (the caller runs it off the main thread) and returns the result text. */
    public String pay(String orderInfo) {
        String status = takeResultStatus();
        String memo = "9000".equals(status) ? "" : "stand-in: not paid";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + orderInfo + "}";
    }
}
