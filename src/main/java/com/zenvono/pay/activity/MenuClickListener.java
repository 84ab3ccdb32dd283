/*
 * A single click listener for all rows of UserCenterFragment, matching the clicked view against
 * the fragment's package-visible fields. Menu rows push a new fragment through MenuActivity, and
 * both balance rows open the recharge page. Change-user logs out, removes the floating ball and
 * closes the activity. Close only closes the activity.
 */
package com.zenvono.pay.activity;

import android.view.View;

import com.zenvono.pay.FloatBallManager;
import com.zenvono.pay.utils.ResUtil;

class MenuClickListener implements View.OnClickListener {

    final UserCenterFragment fragment;

    MenuClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == this.fragment.msgLayout) {
            ((MenuActivity) this.fragment.getActivity()).addFragment(new MessageFragment());
        }
        if (v == this.fragment.pwdLayout) {
            ((MenuActivity) this.fragment.getActivity()).addFragment(new ChangePwdFragment());
        }
        if (v == this.fragment.safeLayout) {
            ((MenuActivity) this.fragment.getActivity()).addFragment(new SafeCenterFragment());
        }
        if (v == this.fragment.fmoneyLayout) {
            ((MenuActivity) this.fragment.getActivity()).addFragment(new RechargeFragment());
        }
        if (v == this.fragment.fmoneyLayout1) {
            ((MenuActivity) this.fragment.getActivity()).addFragment(new RechargeFragment());
        }
        if (v == this.fragment.changeUserLayout) {
            // The logout callback and the floating-ball removal run while the activity is still
            // alive, before finish is called.
            this.fragment.logoutCallback.onLogout();
            FloatBallManager.getInstance().remove(this.fragment.getActivity());
            this.fragment.getActivity().finish();
            // The same close animation is passed for both the entering and the exiting transition.
            this.fragment.getActivity().overridePendingTransition(ResUtil.getAnimId(this.fragment.getActivity(), "activity_close"), ResUtil.getAnimId(this.fragment.getActivity(), "activity_close"));
        }
        if (v == this.fragment.closeButton) {
            this.fragment.getActivity().finish();
            this.fragment.getActivity().overridePendingTransition(ResUtil.getAnimId(this.fragment.getActivity(), "activity_close"), ResUtil.getAnimId(this.fragment.getActivity(), "activity_close"));
        }
    }
}
