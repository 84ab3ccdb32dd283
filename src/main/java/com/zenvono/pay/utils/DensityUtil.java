package com.zenvono.pay.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to px, rounded.
     */
    public static int dip2px(Context ctx, float dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
