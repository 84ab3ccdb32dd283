/*
 * Records touch coordinates on MenuActivity and closes it with the activity_close animation when
 * the finger lifts.
 */
package com.zenvono.pay.activity;

import android.view.MotionEvent;
import android.view.View;

import com.zenvono.pay.utils.ResUtil;

/**
 * 监听触摸事件
 */
class MenuTouchListener implements View.OnTouchListener {

    final MenuActivity activity;

    MenuTouchListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        // Down and move positions are stored on the activity, with moveX and moveY holding the
        // latest move.
        case MotionEvent.ACTION_DOWN:
            activity.downX = event.getX();
            activity.downY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            activity.moveX = event.getX();
            activity.moveY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            // Any lift finishes the activity, whatever the swipe distance.
            activity.finish();
            activity.overridePendingTransition(ResUtil.getAnimId(activity, "activity_close"),
                    ResUtil.getAnimId(activity, "activity_close"));
            // 滑动距离判断，未做后续处理
            if ((activity.moveY - activity.downY > 0 && Math.abs(activity.moveY - activity.downY) > 25)
                    || !(activity.moveY - activity.downY < 0)
                    || !(Math.abs(activity.moveY - activity.downY) > 25)) {
            }
            break;
        default:
            break;
        }
        // Returning true consumes every event, which is needed to keep receiving the move and up
        // events that follow a down.
        return true;
    }
}
