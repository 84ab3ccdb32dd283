package com.zenvovo.platform.android.game.proxy.pay;

import android.os.Bundle;

/**
 * Stand-in for the Zenvovo platform's pay request (the platform cannot be had here): the game's
 * order id, its extras, the order bundle (ORDER_STRING, PAY_ITEM_NAME, PAY_ITEM_STRING,
 * PAY_CALLBACK_URL as String, MONEY as float) and the role.
 */
public class ZenvovoPayParams {

    private final String mOrderId;
    private final String mExtrasParams;
    private final Bundle mBundle;
    private final ZenvovoRoleInfo mRoleInfo;

    public ZenvovoPayParams(String orderId, String extrasParams, Bundle bundle, ZenvovoRoleInfo roleInfo) {
        mOrderId = orderId;
        mExtrasParams = extrasParams;
        mBundle = bundle;
        mRoleInfo = roleInfo;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public String getmExtrasParams() {
        return mExtrasParams;
    }

    public Bundle getmBundle() {
        return mBundle;
    }

    public ZenvovoRoleInfo getmRoleInfo() {
        return mRoleInfo;
    }
}
