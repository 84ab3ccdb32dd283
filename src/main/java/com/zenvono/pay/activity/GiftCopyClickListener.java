/*
 * Copies one gift's code to the system clipboard as unlabeled plain text when the copy button on
 * its row is clicked. It then shows a long toast saying the copy worked. The adapter supplies the
 * context for both the clipboard service and the toast.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zenvono.pay.entity.GiftInfo;

class GiftCopyClickListener implements View.OnClickListener {
final GiftListAdapter owner;
final GiftInfo gift;

GiftCopyClickListener(GiftListAdapter giftListAdapter, GiftInfo giftInfo) {
    this.owner = giftListAdapter;
    this.gift = giftInfo;
}

@SuppressLint("WrongConstant")
@Override
public void onClick(View v) {
    ClipboardManager clipboardManager = (ClipboardManager) owner.context
            .getSystemService(Context.CLIPBOARD_SERVICE);
    // getGiftCode is read at click time, so a code that ReceiveGiftCallback sets later on the same
    // GiftInfo object is the one copied.
    ClipData clip = ClipData.newPlainText(null, this.gift
            .getGiftCode());
    clipboardManager.setPrimaryClip(clip);
    Toast.makeText(owner.context, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
}
}
