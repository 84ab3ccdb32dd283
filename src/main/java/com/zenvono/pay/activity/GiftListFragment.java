/*
 * Shows the user's gifts for the current game in a pull-to-refresh list. onViewCreated wires the
 * close button and a GiftListRefreshListener, prepares a progress dialog, then calls loadGiftList.
 * loadGiftList posts game_id, user_id and is_encrypt through SecureRequest, and GiftListCallback
 * fills the list. Pulling to refresh calls loadGiftList again. The callback reads giftList and
 * progressDialog directly, so both must be assigned before the first request goes out.
 */
package com.zenvono.pay.activity;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.net.SecureRequest;
import com.zenvono.pay.utils.ResUtil;
import com.zenvono.pay.view.XListView;

import java.util.HashMap;

public class GiftListFragment extends Fragment implements View.OnClickListener {

    /**
     * Both are captured at construction; loadGiftList reads the app id and ucid from them on every
     * request, including refreshes.
     */
    private UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();
    private CPInfo cpInfo = ZenvoNoPaySDK.getCPInfo();

    private View rootView;
    XListView giftList;
    ImageView closeButton;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(ResUtil.getLayoutId(getActivity(), "fragment_two"), container, false);
        return rootView;
    }

    protected View findViewByName(View parent, String res) {
        return parent.findViewById(ResUtil.getId(getActivity(), res));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton = (ImageView) findViewByName(view, "iv_close");
        giftList = (XListView) findViewByName(view, "listview_gift");

        closeButton.setOnClickListener(this);
        giftList.setXListViewListener(new GiftListRefreshListener(this));

        // This dialog must exist before loadGiftList runs, because the callback's onStart shows
        // it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("提交中...");
        progressDialog.setCanceledOnTouchOutside(true);

        loadGiftList();
    }

    final void loadGiftList(){
        HashMap<String,String> params = new HashMap<>();

        params.put("game_id",cpInfo.getAppId());
        params.put("user_id",userInfo.getUcid());
        // The same value 2 is sent as is_encrypt and also passed to requestWithMode as its mode
        // argument below.
        params.put("is_encrypt","2");

        SecureRequest secureRequest = new SecureRequest();
        secureRequest.requestWithMode(getActivity(), RequestParams.buildSiteUrl("api/gift/giftlist"), new GiftListCallback(this), params, 2);

    }


    @Override
    public void onClick(View v) {

        // Close only removes this page and selects tab 0; unlike the other pages, it pushes no
        // replacement fragment.
        if(v == closeButton) {
            ((MenuActivity)getActivity()).removeFragmentAndSelectTab(GiftListFragment.this, 0);
        }

    }
}
