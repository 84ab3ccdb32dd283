/*
 * Runs the Alipay PayTask for one payment string off the main thread, since pay blocks until the
 * Alipay flow returns, and posts the result to the activity's payHandler.
 */
package com.zenvono.pay.activity;

import android.os.Bundle;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayRunnable implements Runnable {

    final AlipayResponseHandler handler;
    final String payInfo;

    AlipayRunnable(AlipayResponseHandler handler, String payInfo) {
        this.handler = handler;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        try {
            PayTask task = new PayTask(handler.activity);
            String result = task.pay(payInfo);
            Message msg = handler.activity.payHandler.obtainMessage();
            // The receiver gets what 1 with the result string under the key data; if anything
            // throws, the exception is only printed and no message is sent.
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("data", result);
            msg.setData(bundle);
            handler.activity.payHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
