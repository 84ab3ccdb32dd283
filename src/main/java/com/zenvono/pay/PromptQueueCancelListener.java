/*
 * Shows queued announcements one after another. Each time a dialog is cancelled, this advances the
 * NoticeManager's shared iterator and passes the next entry and the stored activity to
 * showAnnouncement.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

/**
 * ClassName: PromptQueueCancelListener <br/>
 * Function: 执行完此公告后，检测队列中是否还有，如果有则显示 <br/>
 */
class PromptQueueCancelListener implements OnCancelListener {
    final NoticeManager promptManager;
    final Activity activity;

    PromptQueueCancelListener(NoticeManager promptManager, Activity activity) {
        this.promptManager = promptManager;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Once the iterator is exhausted, nothing more is shown and the chain ends.
        if (promptManager.iterator.hasNext()) {
            promptManager.showAnnouncement(promptManager.iterator.next(), activity);
        }
    }
}
