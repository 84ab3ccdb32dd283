package com.zenvono.pay.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a page's input above the soft keyboard in a full-screen window, where adjustResize alone
 * does nothing: the content view is resized to the visible frame on each layout change.
 */
public class WindowUtil {

    public static void adjustWindow(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        if (child == null) {
            return;
        }
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                child.getWindowVisibleDisplayFrame(frame);
                int visible = frame.bottom - frame.top;
                if (visible != lastHeight && visible > 0) {
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    params.height = visible;
                    child.requestLayout();
                    lastHeight = visible;
                }
            }
        });
    }
}
