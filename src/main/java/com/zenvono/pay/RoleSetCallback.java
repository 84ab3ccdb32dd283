/*
 * Receives the result of the role report sent by setRoleData; start, success and failure are all
 * ignored, so the report is fire-and-forget.
 */
package com.zenvono.pay;

import com.zenvono.pay.net.RequestCallback;

class RoleSetCallback implements RequestCallback {
    @Override
    public void onStart(String url) {
    }

    @Override
    public void onSuccess(String url, String response) {
    }

    @Override
    public void onFailure(String url, int code, String msg) {
    }

    final ZenvoNoPaySDK sdk;

    RoleSetCallback(ZenvoNoPaySDK sdk) {
        this.sdk = sdk;
    }
}
