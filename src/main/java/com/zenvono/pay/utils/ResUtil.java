package com.zenvono.pay.utils;

import android.content.Context;

/**
 * Resource ids by name, looked up in the host app's package (the SDK ships no R of its own).
 * Each returns 0 when the name is missing.
 */
public class ResUtil {

    private static int find(Context ctx, String name, String type) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int getLayoutId(Context ctx, String name) {
        return find(ctx, name, "layout");
    }

    public static int getId(Context ctx, String name) {
        return find(ctx, name, "id");
    }

    public static int getDrawable(Context ctx, String name) {
        return find(ctx, name, "drawable");
    }

    public static int getAnimId(Context ctx, String name) {
        return find(ctx, name, "anim");
    }

    public static int getColorId(Context ctx, String name) {
        return find(ctx, name, "color");
    }
}
