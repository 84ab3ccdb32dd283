package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.zenvono.pay.activity.WebActivity;

public class ActionUtil {

    /**
     * text with [start, end) drawn in color.
     */
    public static CharSequence colorText(String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Merchant order id for a coin recharge: the user's ucid and the time, so each order differs.
     */
    public static String convertUcid(String ucid) {
        return ucid + "_" + System.currentTimeMillis();
    }

    /**
     * Opens an action link (logout dialog image or button) in the SDK's web screen.
     */
    public static void handleAction(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Hands a download link to the system (browser or download handler).
     */
    public static void download(Context ctx, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Mainland mobile number: 11 digits starting 13-19.
     */
    public static boolean isValidPhone(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    public static boolean isPhoneOrEmail(String text) {
        return isValidPhone(text) || (text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"));
    }

    /**
     * An account name for registering, resetting or unbinding: a phone number or an e-mail address.
     */
    public static boolean isValidAccount(String text) {
        return isPhoneOrEmail(text);
    }
}
