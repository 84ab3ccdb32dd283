/*
 * One listener for VipFragment's two clickable views: the know button opens VipInfoFragment and
 * the upgrade area opens RechargeFragment, each added through the hosting MenuActivity.
 */
package com.zenvono.pay.activity;

import android.view.View;

class VipClickListener implements View.OnClickListener {
	final VipFragment fragment;

	VipClickListener(VipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v == this.fragment.knowButton) {
			((MenuActivity) this.fragment.getActivity())
					.addFragment(new VipInfoFragment());
		}

		if (v == this.fragment.upgradeLayout)
			((MenuActivity) this.fragment.getActivity())
					.addFragment(new RechargeFragment());
	}
}
