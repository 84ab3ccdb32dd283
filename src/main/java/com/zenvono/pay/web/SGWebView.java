/*
 * A WebView that applies one fixed set of settings from each of its three constructors, so it
 * behaves the same whether it is created in code or inflated from layout XML. The settings turn on
 * JavaScript, file access, DOM storage and zoom, and prefer cached content over the network.
 */
package com.zenvono.pay.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class SGWebView
  extends WebView
{
  public SGWebView(Context context)
  {
    super(context);
    initSettings();
  }
  
  public SGWebView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initSettings();
  }
  
  public SGWebView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initSettings();
  }
  
  /**
   * Runs after super() in every constructor so that getSettings() is ready; focus is requested
   * from touch both before and after JavaScript is enabled.
   */
  @SuppressLint({"WrongConstant"})
  private void initSettings()
  {
    requestFocusFromTouch();
    requestFocus();
    setHorizontalScrollBarEnabled(false);
    getSettings().setJavaScriptEnabled(true);
    requestFocusFromTouch();
    getSettings().setAllowFileAccess(true);
    getSettings().setDefaultTextEncodingName("UTF-8");
    getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    getSettings().setSupportZoom(true);
    getSettings().setLoadsImagesAutomatically(true);
    // With the wide viewport off, the layout width follows the view's own width, not a
    // page-declared viewport.
    getSettings().setUseWideViewPort(false);
    getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    getSettings().setLoadWithOverviewMode(true);
    getSettings().setSaveFormData(true);
    getSettings().setDomStorageEnabled(true);
    // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and uses the network
    // only when nothing is cached.
    getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
  }
}
