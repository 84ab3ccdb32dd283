/*
 * Handles the three clickable views of the logout dialog built in ZenvoNoPaySDK.anfanLogout. The
 * close icon cancels the dialog. The confirm button cancels it and then runs gameLogout with the
 * caller's callback. The other button cancels the dialog when its tag is empty; otherwise it
 * passes the tag to ActionUtil and leaves the dialog open.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenvono.pay.inter.LogoutCallback;
import com.zenvono.pay.utils.ActionUtil;

class LogoutDialogListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dialog.cancel();
        } else if (v == okButton) {
            dialog.cancel();
            sdk.gameLogout(activity, callback);
        } else if (v == otherButton) {
            // The tag is set only on a successful logout response; on the fallback paths it stays
            // null, and isEmpty treats null as empty.
            String url = (String) v.getTag();
            if (TextUtils.isEmpty(url)) {
                dialog.cancel();
            } else {
                ActionUtil.handleAction(activity, url);
            }
        }
    }

    final ZenvoNoPaySDK sdk;
    final ImageView closeView;
    final AlertDialog dialog;
    final Button okButton;
    final Activity activity;
    final LogoutCallback callback;
    final Button otherButton;

    LogoutDialogListener(ZenvoNoPaySDK sdk, ImageView closeView, AlertDialog dialog, Button okButton, Activity activity, LogoutCallback callback, Button otherButton) {
        this.sdk = sdk;
        this.closeView = closeView;
        this.dialog = dialog;
        this.okButton = okButton;
        this.activity = activity;
        this.callback = callback;
        this.otherButton = otherButton;
    }
}
