/*
 * Callbacks for a request: onStart first, then onSuccess or onFailure.
 */
package com.zenvono.pay.net;

public interface RequestCallback {
     void onStart(String url);
     void onFailure(String url, int code, String msg);
     void onSuccess(String url, String response);
}
