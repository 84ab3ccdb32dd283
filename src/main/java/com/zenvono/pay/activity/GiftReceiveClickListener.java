/*
 * Handles the claim button for one adapter row. It saves its row position as the adapter's
 * selectedPosition before calling receiveGift. This order matters because ReceiveGiftCallback
 * reads selectedPosition to pick the gift to update when the reply arrives.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.view.View;

import com.zenvono.pay.entity.GiftInfo;

class GiftReceiveClickListener implements View.OnClickListener {
final GiftListAdapter owner;
final GiftInfo gift;
final int position;
final GiftListAdapter.ViewHolder holder;

GiftReceiveClickListener(GiftListAdapter giftListAdapter, int position, GiftInfo giftInfo, GiftListAdapter.ViewHolder viewHolder) {
    this.owner = giftListAdapter;
    this.position = position;
    this.gift = giftInfo;
    this.holder = viewHolder;
}

@SuppressLint("WrongConstant")
@Override
public void onClick(View v) {
    owner.selectedPosition = this.position;
    owner.receiveGift(gift, holder);
}
}
