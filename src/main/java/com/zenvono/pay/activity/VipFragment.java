/*
 * Shows the current user's VIP status: an ID line, a level label, paid-versus-needed text and a
 * progress bar. onViewCreated binds the views by name, wires both clickable views to one
 * VipClickListener and sizes the ID text for the current orientation. It then posts api/user/vip
 * through SecureRequest in mode 1, and VipInfoCallback fills the label, text and bar from the
 * reply. The fields that the callback and the listener read must be assigned before loadVipInfo
 * runs.
 */
package com.zenvono.pay.activity;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.net.SecureRequest;
import com.zenvono.pay.utils.DensityUtil;
import com.zenvono.pay.utils.ResUtil;

import java.util.HashMap;

public class VipFragment extends Fragment {
	RelativeLayout upgradeLayout;
	TextView vipLevelText;
	ProgressDialog progressDialog;
	private View rootView;
	/**
	 * Created with the fragment, so it exists before onViewCreated assigns the views it compares
	 * against.
	 */
	private View.OnClickListener clickListener = new VipClickListener(this);
	TextView knowButton;
	TextView needText;
	ProgressBar progressBar;
	TextView idText;

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(
				ResUtil.getLayoutId(getActivity(), "fragment_five"), container,
				false);
		return this.rootView;
	}

	protected View findViewByName(View view, String name) {
		return view.findViewById(ResUtil.getId(getActivity(), name));
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.idText = ((TextView) findViewByName(view, "tv_id"));
		this.idText.setText("ID: "
				+ ZenvoNoPaySDK.getUserInfo().getUcid());
		this.knowButton = ((TextView) findViewByName(view, "tv_know"));
		this.upgradeLayout = ((RelativeLayout) findViewByName(view,
				"rlt_ok"));
		this.progressBar = (ProgressBar) findViewByName(view,
				"progressBar");
		this.vipLevelText = ((TextView) findViewByName(view,
				"tv_vip_level"));
		this.needText = ((TextView) findViewByName(view, "tv_need"));
		this.upgradeLayout.setOnClickListener(this.clickListener);
		this.knowButton.setOnClickListener(this.clickListener);

		// Must follow the idText lookup, since it sets that view's size.
		adjustTextSize();
		this.progressDialog = new ProgressDialog(getActivity());
		this.progressDialog.setMessage("提交中...");
		this.progressDialog.setCanceledOnTouchOutside(true);

		// Runs last so VipInfoCallback finds the progress dialog and every text view already
		// assigned.
		loadVipInfo();
	}

	/**
	 * Converts dp to pixels and sets the size in px: 28 dp in portrait, 32 dp in landscape; any
	 * other orientation leaves the size unchanged.
	 */
	protected void adjustTextSize() {
		Configuration configuration = getResources().getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
			this.idText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(getActivity(), 28.0F));
		else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
			this.idText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(getActivity(), 32.0F));
	}

	private void loadVipInfo() {
		HashMap params = new HashMap();
		params.put("uid", ZenvoNoPaySDK.getUserInfo().getUcid());
		params.put("is_encrypt", "1");

		new SecureRequest().requestWithMode(this.getActivity(),
				RequestParams.buildSiteUrl("api/user/vip"), new VipInfoCallback(
						this), params, 1);
	}

	/**
	 * Applies the same rule on a live orientation change, but landscape uses 35 dp here against 32
	 * dp at first layout.
	 */
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.idText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this.getActivity(),
					28.0F));
		} else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.idText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this.getActivity(),
					35.0F));
		}
	}
}
