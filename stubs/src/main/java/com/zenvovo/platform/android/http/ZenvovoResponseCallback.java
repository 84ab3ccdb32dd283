package com.zenvovo.platform.android.http;

import com.zenvovo.platform.android.http.volley.VolleyError;

/**
 * Stand-in for the Zenvovo platform's HTTP result callback.
 */
public interface ZenvovoResponseCallback {

    void onErrorResponse(VolleyError error);

    void onErrorResponse(String response);

    void onResponse(String response);
}
