/*
 * Binds a list of GiftInfo rows to item views and starts the claim request for a gift. A row shows
 * its claim button when the gift's state is not "1", and the copy area with the gift code when it
 * is. A claim click stores the row position in selectedPosition and calls receiveGift.
 * ReceiveGiftCallback later uses that position to update the matching gift, so the list must keep
 * its order while a request is pending. The progress dialog built here is shown and dismissed by
 * that callback.
 */
package com.zenvono.pay.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.GiftInfo;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.net.SecureRequest;
import com.zenvono.pay.utils.ResUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftListAdapter extends BaseAdapter implements View.OnClickListener {
Context context;
/**
 * The elements are cast to GiftInfo in getView and ReceiveGiftCallback. The adapter keeps the
 * caller's list reference, so changes made elsewhere appear after notifyDataSetChanged.
 */
List gifts;
/**
 * Position of the last row whose claim button was clicked. It holds one value, so a second click
 * before the first reply arrives overwrites it.
 */
int selectedPosition;
private LayoutInflater inflater;
private int pendingPosition = -1;
ProgressDialog progressDialog;

public GiftListAdapter(Context context, List gifts) {
    this.context = context;
    this.gifts = gifts;
    this.inflater = LayoutInflater.from(context);
    // Built once per adapter and reused for every claim request. A touch outside the dialog
    // cancels it.
    progressDialog = new ProgressDialog(context);
    progressDialog.setMessage("提交中...");
    progressDialog.setCanceledOnTouchOutside(true);
}


@Override
public int getCount() {
    return gifts.size();
}

@Override
public Object getItem(int position) {
    return gifts.get(position);
}

@Override
public long getItemId(int position) {
    // Row ids are simply the positions.
    return position;
}

final void receiveGift(GiftInfo gift, ViewHolder viewHolder) {
    SecureRequest request = new SecureRequest();
    String url = RequestParams.buildSiteUrl("api/gift/receivegift");

    // Form parameters are the current user's ucid, the gift id turned into a string by
    // concatenation, and is_encrypt "2". The request is sent in mode 2 through SecureRequest, and
    // ReceiveGiftCallback is bound to this adapter.
    Map params = new HashMap();
    params.put("user_id", ZenvoNoPaySDK.getUserInfo().getUcid());
    params.put("gift_id", gift.getId() + "");
    params.put("is_encrypt", "2");
    request.requestWithMode(context, url, new ReceiveGiftCallback(this), params, 2);

}

@Override
public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder viewHolder;
    View itemView = convertView;
    // A new view and holder are built only when no recycled view is passed in. Otherwise the
    // holder stored in the view's tag is reused, which is why setTag must run when the view is
    // created.
    if (itemView == null) {
        viewHolder = new ViewHolder();
        // The layout and view ids are resolved by name through ResUtil at run time.
        itemView = inflater.inflate(ResUtil.getLayoutId(context,
                                                        "gift_list_item"), null);

        viewHolder.title = (TextView) itemView.findViewById(ResUtil.getId(context, "tv_title"));
        viewHolder.content = (TextView) itemView.findViewById(ResUtil.getId(context, "tv_content"));
        viewHolder.okButton = (RelativeLayout) itemView.findViewById(ResUtil.getId(context, "rlt_ok"));
        viewHolder.copyButton = (RelativeLayout) itemView.findViewById(ResUtil.getId(context, "rlt_copy"));

        viewHolder.giftCode = (TextView) itemView.findViewById(ResUtil.getId(context, "tv_gift_code"));
        viewHolder.copyLayout = (LinearLayout) itemView.findViewById(ResUtil.getId(context, "llt_copy"));

        itemView.setTag(viewHolder);
    } else {
        viewHolder = (ViewHolder) itemView.getTag();
    }

    final GiftInfo gift = (GiftInfo) gifts.get(position);
    // Listeners are set again on every bind, because a recycled view may still carry listeners for
    // another position and gift.
    viewHolder.okButton.setOnClickListener(new GiftReceiveClickListener(this, position, gift, viewHolder));
    if (gift != null) {
        viewHolder.title.setText(gift.getTitle());
        viewHolder.content.setText(gift.getContent());

        viewHolder.giftCode.setText(gift.getGiftCode());

        // "1" is the state ReceiveGiftCallback sets after a successful claim. In that state the
        // claim button is hidden and the copy area with the code is shown.
        if (gift.getState().equals("1")) {
            viewHolder.okButton.setVisibility(View.GONE);
            viewHolder.copyLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.okButton.setVisibility(View.VISIBLE);
            viewHolder.copyLayout.setVisibility(View.GONE);
        }
    }
    viewHolder.copyButton.setOnClickListener(new GiftCopyClickListener(this, gift));
    return itemView;
}

@Override
public void onClick(View v) {
    if (v.getId() == ResUtil.getId(context, "rlt_ok")) {
    }
}

/**
 * Caches a row's child views, so findViewById runs only once per inflated view.
 */
static class ViewHolder {
    RelativeLayout copyButton;
    LinearLayout copyLayout;
    TextView title;
    TextView content;
    TextView giftCode;
    RelativeLayout okButton;
}
}
