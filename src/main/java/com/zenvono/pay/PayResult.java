package com.zenvono.pay;

import android.text.TextUtils;

/**
 * Result text of an Alipay payment, "resultStatus={9000};result={...};memo={...}". resultStatus
 * 9000 = paid, 8000 = still being confirmed, anything else (or none) = failed.
 */
public class PayResult {
    private static final String STATUS_PREFIX = "resultStatus={";

    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int end = part.lastIndexOf('}');
            if (part.startsWith(STATUS_PREFIX) && end >= STATUS_PREFIX.length()) {
                resultStatus = part.substring(STATUS_PREFIX.length(), end);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
