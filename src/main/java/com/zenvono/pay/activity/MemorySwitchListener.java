/*
 * Saves the user-center switch state under the "isMemory" preference on every toggle;
 * UserCenterFragment reads that key back, with a default of true.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.utils.PrefsUtils;
import com.zenvono.pay.view.ShSwitchView;

class MemorySwitchListener implements ShSwitchView.SwitchStateListener {

    final UserCenterFragment fragment;

    MemorySwitchListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchStateChange(boolean open) {
        PrefsUtils.putBoolean(this.fragment.getActivity(), "isMemory", open);
    }
}
