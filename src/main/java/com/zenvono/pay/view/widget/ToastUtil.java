/*
 * Wraps the given view in a new short-duration Toast, with the activity as its context, and shows
 * it at once.
 */
package com.zenvono.pay.view.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * Shows inflated views as toasts.
 */
public class ToastUtil {

    public static void showView(Activity activity, View view) {
        Toast toast = new Toast(activity);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
