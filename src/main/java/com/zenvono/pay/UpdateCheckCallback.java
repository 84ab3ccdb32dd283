/*
 * Parses the update-check response sent by checkGameUpdate. When code is 0, msg is read as a
 * nested JSON object, so a msg holding a plain string throws JSONException there. That exception,
 * like any other parse error, only prints a stack trace, and request failures are ignored.
 */
package com.zenvono.pay;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.net.RequestCallback;

class UpdateCheckCallback implements RequestCallback {
    @Override
    public void onStart(String url) {
    }

    @Override
    public void onSuccess(String url, String response) {
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt(ResponseKeys.CODE);
            if (code == 0) {
                JSONObject info = json.getJSONObject(ResponseKeys.MSG);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String url, int code, String msg) {

    }

    final ZenvoNoPaySDK sdk;

    UpdateCheckCallback(ZenvoNoPaySDK sdk) {
        this.sdk = sdk;
    }

}
