package com.zenvono.pay.inter;

/**
 * Payment result for the game.
 */
public interface PayCallback {
    void onPaySuccess(String orderId);

    void onPayFailure(String orderId);

    void onPayCancel();
}
