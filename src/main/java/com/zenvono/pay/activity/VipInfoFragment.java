/*
 * Shows the VIP info layout inside MenuActivity and handles its close icon. Clicking it asks the
 * activity to remove this fragment and select tab 4. The layout is inflated in onCreateView. The
 * close view is looked up and wired in onViewCreated, once the view exists. The other lifecycle
 * overrides only call the superclass.
 */
package com.zenvono.pay.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvono.pay.utils.ResUtil;

public class VipInfoFragment extends Fragment implements View.OnClickListener {

ImageView closeButton;
private View rootView;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

    rootView = inflater.inflate(ResUtil.getLayoutId(getActivity(),
                                                    "fragment_vipinfo"), container,
                                false);


    return rootView;
}

/**
 * Resolves the view id from its resource name through ResUtil at run time rather than from a
 * generated R constant.
 */
protected View findView(View view, String idString) {
    return view.findViewById(ResUtil.getId(getActivity(), idString));
}

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    closeButton = (ImageView) findView(view, "iv_close");
    closeButton.setOnClickListener(this);
}

@Override
public void onClick(View v) {
    // getActivity() is cast to MenuActivity, so a click in any other host activity throws
    // ClassCastException.
    if (v == closeButton) {
        ((MenuActivity) getActivity()).removeFragmentAndSelectTab(this, 4);
    }
}

@Override
public void onDetach() {
    super.onDetach();
}

@Override
public void onPause() {
    super.onPause();

}

@Override
public void onStop() {
    super.onStop();

}

@Override
public void onDestroyView() {
    super.onDestroyView();
}


}
