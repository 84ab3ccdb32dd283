package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push: a notification the user opened.
 */
public class XGPushClickedResult {
}
