package com.u8.sdk;

import android.app.Activity;

/**
 * The channel's U8 pay plugin, the sibling of MaowanUser: U8 creates it by class name and hands
 * it each pay request, which already carries U8's order id.
 */
public class MaowanPay extends U8PayAdapter {

    private Activity activity;

    public MaowanPay(Activity context) {
        this.activity = context;
    }

    @Override
    public void pay(PayParams data) {
        MaowanSDK.getInstance().pay(data, activity);
    }
}
