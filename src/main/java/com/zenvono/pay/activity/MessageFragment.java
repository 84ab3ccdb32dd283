/*
 * Shows a paged list of messages for the current user and game, fetched from the messagelist
 * endpoint through SecureRequest and handed to MessageListCallback along with the page requested.
 * Two tab layouts switch the message type between 1 and 2, and each switch restarts at page 1.
 * Pull-to-refresh reloads page 1, and load-more advances the page. The fields page, msgType,
 * totalPages and messages are shared by the tab clicks, the list listener and loadMessages.
 * onViewCreated must run first because it wires the views and starts the first load.
 */
package com.zenvono.pay.activity;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.net.SecureRequest;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResUtil;
import com.zenvono.pay.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends Fragment implements OnClickListener {
    ImageView closeButton;
    RelativeLayout allMsgLayout,kefuMsgLayout;
    XListView listView;
    MessageListAdapter adapter;ProgressDialog progressDialog;
    List messages = new ArrayList<>();
    /**
     * Current 1-based page; refresh and each tab switch set it back to 1, load-more increments it.
     */
    int page = 1;
    /**
     * While this is 0, onLoadMore sends no request.
     */
    int totalPages = 0;
    //默认为1
    int msgType = 1;

    private View rootView;
    /**
     * Read once when the fragment instance is created; loadMessages takes the user id and game id
     * from these two objects.
     */
    private UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();
    private CPInfo cpInfo = ZenvoNoPaySDK.getCPInfo();

    protected View findView(View view, String resName) {
        return view.findViewById(ResUtil.getId(getActivity(), resName));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView =  inflater.inflate(ResUtil.getLayoutId(getActivity(),"fragment_msg"), container, false);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.closeButton = (ImageView) findView(view,"iv_close");
        this.allMsgLayout = (RelativeLayout) findView(view,"rlt_all_msg");
        this.kefuMsgLayout = (RelativeLayout) findView(view,"rlt_kefu_msg");
        this.listView = (XListView) findView(view,"listview_msg");
        this.closeButton.setOnClickListener(this);
        this.allMsgLayout.setOnClickListener(this);
        this.kefuMsgLayout.setOnClickListener(this);
        this.kefuMsgLayout.setPressed(false);
        this.listView.setAdapter(this.adapter);
        this.listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadMessages(page,msgType);
            }

            @Override
            public void onLoadMore() {
                // Example: with totalPages 3 and page 3, page becomes 4, the check 3 >= 4 fails
                // and nothing is requested, but stopLoadMore still runs; page only drops back on a
                // refresh or tab switch.
                page++;
                if(totalPages != 0 && totalPages >= page) {
                    loadMessages(page, msgType);
                }
                listView.stopLoadMore();
            }
        });
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage("提交中...");
        this.progressDialog.setCanceledOnTouchOutside(true);
        // The first load asks for type 1, which matches msgType's default, so later refreshes keep
        // asking for the same type.
        loadMessages(this.page,1);
    }

    /**
     * The msgType parameter, not the field, goes into the request; every caller passes a value
     * equal to the field.
     */
    private void loadMessages(int page,int msgType) {
        // Starting at page 1 replaces messages with a new empty list, so items from earlier pages
        // or the other type are dropped before the response arrives.
        if (page == 1) {
            this.messages = new ArrayList<>();
        }
        LogUtil.i("sdklog","page：" + page);
        Map<String, String> params = new HashMap<>();
        params.put("game_id", this.cpInfo.getAppId());
        params.put("user_id", this.userInfo.getUcid());
        params.put("type", msgType + "");
        params.put("page", page + "");
        params.put("is_encrypt", "2");

        // The callback is built with this request's page number as well as the fragment; 2 is
        // passed through as SecureRequest's mode.
        new SecureRequest().requestWithMode(getActivity(),
                RequestParams.buildSiteUrl("api/message/messagelist"),
                new MessageListCallback(MessageFragment.this, page), params, 2);
    }

    @Override
    public void onClick(View view) {
        // Close hands the fragment to the hosting MenuActivity for removal with tab index 0; any
        // other host activity would fail the cast.
        if (view == this.closeButton) {
            ((MenuActivity) getActivity()).removeFragmentAndSelectTab(this,0);
        }
        // A tab switch swaps the two background drawables, stores the new type and restarts from
        // page 1, so later refresh and load-more calls use that type.
        if(view == this.allMsgLayout){
            this.allMsgLayout.setBackgroundResource(ResUtil.getDrawable(getActivity(),"app_buttonstyle"));
            this.kefuMsgLayout.setBackgroundResource(ResUtil.getDrawable(getActivity(),"app_buttonstyle_normal"));
            this.msgType = 1;
            this.page = 1;
            loadMessages(this.page,1);
        }
        if(view == this.kefuMsgLayout){
            this.allMsgLayout.setBackgroundResource(ResUtil.getDrawable(getActivity(),"app_buttonstyle_normal"));
            this.kefuMsgLayout.setBackgroundResource(ResUtil.getDrawable(getActivity(),"app_buttonstyle"));
            this.msgType = 2;
            this.page = 1;
            loadMessages(this.page,2);
        }
    }

    /**
     * These lifecycle overrides only log before delegating to Fragment.
     */
    @Override
    public void onDetach() {
        Log.d("U8SDK", "onDetach");
        super.onDetach();
    }

    @Override
    public void onPause() {
        Log.d("U8SDK", "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d("U8SDK", "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.d("U8SDK", "onDestroyView");
        super.onDestroyView();
    }
}
