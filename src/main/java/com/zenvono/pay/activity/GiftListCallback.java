/*
 * Turns the gift-list reply into an adapter for the fragment's XListView. Every reply first ends
 * the pull-to-refresh state and hides the progress dialog that onStart showed. onSuccess then
 * builds one GiftInfo per entry of data when status is 1, and otherwise toasts the server's info
 * text. JSON errors are only printed, and the list keeps its previous adapter.
 */
package com.zenvono.pay.activity;

import android.widget.Toast;

import com.zenvono.pay.entity.GiftInfo;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GiftListCallback implements RequestCallback {

    final GiftListFragment fragment;

    GiftListCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String url, String response) {
        // Refresh state and dialog are cleared before the activity check, so a reply that arrives
        // after the page was left still leaves both widgets idle.
        fragment.giftList.stopRefresh();
        fragment.progressDialog.dismiss();
        // A page left before its reply has no activity to show the list in.
        if (fragment.getActivity() == null) {
            return;
        }
        List<GiftInfo> giftInfoList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Status 1 is the success case; any other value, for example 0, goes to the toast
            // branch with the reply's info string.
            if(jsonObject.getInt("status") == 1){
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    GiftInfo giftInfo = new GiftInfo();
                    // jsonObject is reused for each element, so after the loop it holds the last
                    // gift, not the whole reply.
                    jsonObject = array.getJSONObject(i);
                    // Every key is read with a strict getter, so a single gift with any field
                    // missing aborts the whole list through JSONException, and no adapter is set.
                    giftInfo.setId(jsonObject.getInt("id"));
                    giftInfo.setState(jsonObject.getString("gift_status"));
                    giftInfo.setTitle(jsonObject.getString("title"));
                    giftInfo.setGiftCode(jsonObject.getString("gift_code"));
                    giftInfo.setContent(jsonObject.getString("content"));
                    giftInfo.setExpiredTime(jsonObject.getString("expired_time"));
                    giftInfo.setCreateTime(jsonObject.getString("create_time"));
                    giftInfoList.add(giftInfo);
                }
                LogUtil.i("vendor", "response："+giftInfoList.toString());
                // A new adapter replaces the old one on each load, so a refresh shows only the
                // latest reply.
                GiftListAdapter giftListAdapter = new GiftListAdapter(fragment.getActivity(), giftInfoList);
                fragment.giftList.setAdapter(giftListAdapter);
            }
            else {
                Toast.makeText(fragment.getActivity(), jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String url, int statusCode, String errorInfo) {
        fragment.progressDialog.dismiss();
        fragment.giftList.stopRefresh();
    }

    @Override
    public void onStart(String url) {
        fragment.progressDialog.show();
    }
}
