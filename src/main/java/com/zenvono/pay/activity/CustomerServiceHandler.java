/*
 * Receives messages for the customer-service page; handleMessage reads msg.what but takes no
 * action for any value.
 */
package com.zenvono.pay.activity;

import android.os.Handler;
import android.os.Message;

class CustomerServiceHandler extends Handler {

  final CustomerServiceFragment fragment;

  CustomerServiceHandler(CustomerServiceFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    int what = msg.what;
  }
}
