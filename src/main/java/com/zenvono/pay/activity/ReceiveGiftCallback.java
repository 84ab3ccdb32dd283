/*
 * Completes a gift claim started by GiftListAdapter.receiveGift. The adapter's progress dialog is
 * shown at start and dismissed on success or failure. When status is "1", the gift at the
 * adapter's selectedPosition gets state "1" and the gift_code from the nested data JSON string.
 * The list is then refreshed so that row shows its copy area. The info message is shown for every
 * reply that parses.
 */
package com.zenvono.pay.activity;

import android.widget.Toast;

import com.zenvono.pay.entity.GiftInfo;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ReceiveGiftCallback implements RequestCallback {
final GiftListAdapter owner;

ReceiveGiftCallback(GiftListAdapter giftListAdapter) {
    this.owner = giftListAdapter;
}

@Override
public void onStart(String url) {
    owner.progressDialog.show();
}

@Override
public void onSuccess(String url, String response) {
    owner.progressDialog.dismiss();
    try {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.getString("status").equals("1")) {
            // The gift is found by the position saved at click time, not by anything in the reply.
            GiftInfo gift = (GiftInfo) owner.gifts
                    .get(owner.selectedPosition);
            gift.setState("1");
            JSONObject data = new JSONObject(jsonObject
                                                     .getString("data"));
            gift.setGiftCode(data.getString("gift_code"));
            // This re-runs getView, which sees state "1" and swaps the claim button for the copy
            // area.
            owner.notifyDataSetChanged();
        }
        Toast.makeText(owner.context, jsonObject.getString("info"),
                       Toast.LENGTH_SHORT).show();
    } catch (JSONException e) {
        e.printStackTrace();
    }
}

@Override
public void onFailure(String url, int errorCode, String msg) {
    owner.progressDialog.dismiss();
}
}
