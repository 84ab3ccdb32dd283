/*
 * Closes the dialog from its button by cancelling it, with no other effect on the activity.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final MaowanPayTypeActivity activity;

    CancelDialogListener(MaowanPayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
