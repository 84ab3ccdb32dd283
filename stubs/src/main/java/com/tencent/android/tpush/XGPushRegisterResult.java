package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push: the outcome of a registration.
 */
public class XGPushRegisterResult {
}
