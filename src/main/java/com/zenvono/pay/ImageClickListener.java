/*
 * When the logout dialog's image is tapped, passes the img string from the logout response,
 * together with the owning callback's activity, to ActionUtil.
 */
package com.zenvono.pay;

import android.view.View;

import com.zenvono.pay.utils.ActionUtil;

class ImageClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        ActionUtil.handleAction(owner.activity, imageUrl);
    }

    final String imageUrl;

    ImageClickListener(LogoutResponseCallback owner, String url) {
        this.owner = owner;
        imageUrl = url;
    }

    final LogoutResponseCallback owner;
}
