/*
 * Keeps one draggable floating button in the activity's window, parks it at a screen edge, and
 * opens the menu activity when it is tapped. init must run first: it reads the screen size,
 * creates the handler, builds the button, its layout params and the menu view, and adds the button
 * window. Touch events move the button while it is dragged, and a release after more than 5 dp of
 * movement snaps it to the nearer side. Three seconds after a snap, message 0 reaches
 * handleMessage, which tucks the button so only a third stays visible. remove tears the windows
 * down and clears the SDK's isAdd flag.
 */
package com.zenvono.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvono.pay.activity.MenuActivity;
import com.zenvono.pay.utils.DensityUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResUtil;

public class FloatBallManager implements Handler.Callback, View.OnClickListener, View.OnTouchListener {
    WindowManager wm;
    private ImageView floatBall;
    private LinearLayout mMenuView;
    /**
     * Because gravity is LEFT|TOP, x and y are pixel offsets of the button from the top-left
     * corner of the screen.
     */
    WindowManager.LayoutParams params;
    WindowManager.LayoutParams closeParams;
    View centerView;
    View giftView;
    private float lastX;//之前X
    private float lastY;//之前Y
    /**
     * downX/downY are the touch offsets inside the button, subtracted while dragging so the button
     * does not jump under the finger. downRawX/downRawY are the screen position at press; on
     * release they are compared with lastX/lastY to tell a tap from a drag.
     */
    private float downX;//点击事件发生时X
    private float downY;//点击事件发生时Y
    private float downRawX;//点击事件发生时X
    private float downRawY;//点击事件发生时Y
    /**
     * Screen size in pixels, read once in init.
     */
    float width;//屏幕宽度
    float height;//屏幕高度
    float curX;//当前x
    float curY;//当前y
    private int leftBg;// 左侧背景
    private int rightBg;// 右侧背景
    private Handler handler;
    Activity activity;
    public boolean menuShown = false;// 菜单是否已经显示

    /**
     * Created lazily on the first getInstance call; every later init reuses this object and
     * replaces its activity, views and handler.
     */
    static FloatBallManager instance;

    private FloatBallManager() {
    }


    public static FloatBallManager getInstance() {
        if (instance == null)
            instance = new FloatBallManager();
        return instance;
    }

    public void init(Activity act) {
        activity = act;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        // Handler(Callback) binds to the looper of the thread calling init, and delivers delayed
        // messages to handleMessage here.
        handler = new Handler(this);

        floatBall = new ImageView(activity);
        floatBall.setImageResource(ResUtil.getDrawable(activity, "anfan_ico_float_normal"));
        floatBall.setOnClickListener(this);
        floatBall.setOnTouchListener(this);

        wm = activity.getWindowManager();
        // The order matters: initCloseParams and initMenu both read params.width or params.x,
        // which initLayoutParams sets.
        initLayoutParams();
        initCloseParams();
        initMenu();
        try {
            // A failed addView is only logged; the caller still sets isAdd afterwards.
            wm.addView(floatBall, params);
        } catch (Exception e) {
            LogUtil.e("FloatBallMgr", e);
        }
    }

    private void initLayoutParams() {
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗口至左侧顶部
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值
        // 设置悬浮窗口长宽数据
        params.width = DensityUtil.dip2px(activity, 50f);
        // The button is square.
        params.height = params.width;
        // Integer division: at density 2, 50 dp is 100 px, so x = -(100/3)*2 = -66 and 34 px of
        // the button stay visible at the left edge.
        params.x = - params.width / 3 * 2;
        // Centres the button vertically; with a height of 1920 and a 100 px button, y = 910.
        params.y = (int) (height - params.height) / 2;
    }

    private void initCloseParams() {
        closeParams = new WindowManager.LayoutParams();
        closeParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        closeParams.windowAnimations = android.R.style.Animation_Translucent;
        closeParams.format = PixelFormat.RGBA_8888;
        closeParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗口至左侧顶部
        closeParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 以屏幕左上角为原点，设置x、y初始值
        // 设置悬浮窗口长宽数据
        closeParams.width = DensityUtil.dip2px(activity, 130f);
        // Height copies the button's width, so this window is as tall as the button.
        closeParams.height = params.width;
        // Places this window 150 px to the right of the button's starting x.
        closeParams.x = - params.width / 3 * 2 + 150;
        closeParams.y = (int) (height - params.height) / 2;
    }

    private void initMenu() {
        mMenuView = (LinearLayout) View.inflate(activity, ResUtil.getLayoutId(activity, "anfan_float_menu"), null);
        centerView = mMenuView.findViewById(ResUtil.getId(activity, "anfan_menu_center"));
        giftView = mMenuView.findViewById(ResUtil.getId(activity, "anfan_menu_gift"));
        leftBg = ResUtil.getDrawable(activity, "af_float_bg_left");
        rightBg = ResUtil.getDrawable(activity, "af_float_bg_right");

        // params.x is negative at this point, so the left background is the one chosen during
        // init.
        if (params.x < width / 2f) {// 在左侧
            mMenuView.setBackgroundResource(leftBg);
        } else {// 在右侧
            mMenuView.setBackgroundResource(rightBg);
        }

        centerView.setOnClickListener(this);
        giftView.setOnClickListener(this);
    }


    /**
     * 移除悬浮球
     */
    public void remove(Activity act) {
        // No ball was added, so there is nothing to remove; this also avoids using a handler that
        // init never created.
        if (!ZenvoNoPaySDK.isAdd)
            return;
        LogUtil.i("FloatBallMgr", "悬浮被移除");
        // Drops a pending tuck so that handleMessage does not run against a removed button.
        if (handler.hasMessages(0))
            handler.removeMessages(0);
        // The menu view is removed and nulled only when it is currently showing.
        if (mMenuView != null && mMenuView.isShown()) {
            wm.removeView(mMenuView);
            menuShown = false;
            mMenuView = null;
        }
        if (floatBall != null) {
            try {
                // The flag is cleared before removeView, so it stays cleared even if the removal
                // throws.
                ZenvoNoPaySDK.isAdd = false;
                wm.removeView(floatBall);
                floatBall = null;
            } catch (Exception e) {
                LogUtil.e("FloatBallMgr", e);
            }
        }
    }

    /**
     * 悬浮球靠边
     */
    private void snapToEdge() {
        // The side is chosen by comparing the button's left x with half the screen width.
        if (params.x < width / 2f)
            params.x = 0;// 靠左
        else
            params.x = (int) width - floatBall.getWidth();// 靠右
        wm.updateViewLayout(floatBall, params);
        if (handler.hasMessages(0))
            handler.removeMessages(0);
        // Replaces any pending tuck, so the button tucks 3 seconds after the most recent snap
        // rather than an earlier one.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Any touch cancels a pending tuck, which keeps the button fully visible while it is held.
        floatBall.setImageResource(ResUtil.getDrawable(activity, "anfan_ico_float_press"));
        if (handler.hasMessages(0))
            handler.removeMessages(0);
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                LogUtil.i("FloatBallMgr", "----down---");
                floatBall.setImageResource(ResUtil.getDrawable(activity, "anfan_ico_float_press"));
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastX = event.getRawX();
                lastY = event.getRawY();

                break;

            case MotionEvent.ACTION_MOVE:

                floatBall.setImageResource(ResUtil.getDrawable(activity, "anfan_ico_float_press"));
                LogUtil.i("FloatBallMgr", "---move--");
                if (!menuShown) {// 菜单未显示
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    // Example: a raw x of 400 with an in-view offset of 30 puts the button's left
                    // edge at 370, so the grabbed point stays under the finger.
                    curX = lastX - downX;
                    curY = lastY - downY;
                    // A move that would push the top above the screen or the bottom past it is
                    // dropped whole, including its x change.
                    if (curY < 0 || curY >= height - params.height)
                        break;

                    LogUtil.i("FloatBallMgr", "curX--->" + curX);
                    LogUtil.i("FloatBallMgr", "curY--->" + curY);
                    params.x = (int) curX;
                    params.y = (int) curY;

                    wm.updateViewLayout(floatBall, params);
                }

                break;

            case MotionEvent.ACTION_UP:

                floatBall.setImageResource(ResUtil.getDrawable(activity, "anfan_ico_float_normal"));
                LogUtil.i("FloatBallMgr", "触发事件---up");

                // At density 2 the tolerance is 10 px; a release within 10 px of the press on both
                // axes counts as a tap.
                float adv = DensityUtil.dip2px(activity, 5f);
                if (downRawX < lastX - adv || downRawX > lastX + adv || downRawY < lastY - adv || downRawY > lastY
                        + adv) {

                    snapToEdge();
                } else {
                    // onTouch always returns true, so the click listener set in init never fires
                    // from the button; taps reach onClick through this call.
                    onClick(floatBall);
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Clicks from the menu's two child views also arrive here but change nothing.
        if (view == floatBall) {
            if (handler.hasMessages(0))
                handler.removeMessages(0);

            // When the menu is flagged as shown, it is removed from the window and the tuck timer
            // is restarted.
            if (menuShown && mMenuView != null) {// 菜单在显示，则移除菜单
                wm.removeView(mMenuView);
                handler.sendEmptyMessageDelayed(0, 3000);
                menuShown = !menuShown;
            } else {// 菜单在隐藏，则调整悬浮球位置
                LogUtil.i("FloatBallMgr", "弹菜单");
                // 调整悬浮图标和菜单图标相对于屏幕的位置

                if (params.x < width / 2f) {// 在左侧
                    params.x = 0;
                    closeParams.x = 0;
                } else {// 在右侧
                    params.x = (int) width - floatBall.getWidth();

                    closeParams.x = (int) width - floatBall.getWidth();

                }
                wm.updateViewLayout(floatBall, params);
            }
            // Both branches snap the button and restart the 3-second tuck, then the menu activity
            // opens over the current one.
            snapToEdge();
            Intent intent = new Intent();
            intent.setClass(activity, MenuActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(ResUtil.getAnimId(activity, "activity_open"), ResUtil.getAnimId(activity, "activity_close"));
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // 悬浮球部分隐藏于屏幕边缘
        if (params.x < width / 2f) {// 在左侧
            // Example: with a 100 px button on a 1080 px wide screen, left gives x = -66 and right
            // gives 1080 - 33 = 1047; in both cases about a third stays on screen.
            params.x = - floatBall.getWidth() / 3 * 2;
        } else {// 在右侧
            params.x = (int) width - floatBall.getWidth() / 3;
        }
        wm.updateViewLayout(floatBall, params);
        floatBall.setImageResource(ResUtil.getDrawable(activity, "anfan_ico_float_press"));

        return true;
    }
}
