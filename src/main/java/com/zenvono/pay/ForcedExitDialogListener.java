package com.zenvono.pay;

import android.app.AlertDialog;
import android.os.Process;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenvono.pay.entity.Announcement;

/**
 * ClassName: ForcedExitDialogListener <br/>
 * Function: 强制退出点击监听 <br/>
 */
class ForcedExitDialogListener implements OnClickListener {

    ForcedExitDialogListener(NoticeManager promptManager, AlertDialog dialog, Announcement entity) {
        this.promptManager = promptManager;
        this.dialog = dialog;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        if (entity.closeApp == 1) {
            Process.killProcess(Process.myPid());
        }
    }

    final NoticeManager promptManager;
    final AlertDialog dialog;
    final Announcement entity;
}
