/*
 * Stores a Context and a Handler given at construction; the context field is package-visible and
 * the handler private.
 */
package com.zenvono.pay.web;

import android.content.Context;
import android.os.Handler;

public class ContextHandlerHolder {
  Context context;
  
  private Handler handler;
  
  public ContextHandlerHolder(Context context, Handler handler) {
    this.context = context;
    this.handler = handler;
  }
}
