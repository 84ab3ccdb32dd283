package com.zenvono.pay.net;

import android.os.Build;

public class ExecutorHelper {

    /**
     * AsyncTask.executeOnExecutor exists from API 11.
     */
    public static boolean supportsExecutor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
