package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push: the result of a push operation.
 */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
