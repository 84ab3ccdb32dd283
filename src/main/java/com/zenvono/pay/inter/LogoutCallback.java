package com.zenvono.pay.inter;

/**
 * Told when the user logs out (or switches account) from the SDK.
 */
public interface LogoutCallback {
    void onLogout();
}
