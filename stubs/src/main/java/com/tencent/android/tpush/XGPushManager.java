package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Tencent XG push's client. Binding an account registers the device under a token;
 * tags and local notifications are kept here; results come back at once through the callback;
 * a pushed text message goes as a broadcast to the app's XGPushBaseReceiver.
 */
public class XGPushManager {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final int ERROR_ARGUMENT = 10001;
    public static final int ERROR_NOT_REGISTERED = 10002;
    private static String token;
    private static final Set<String> accounts = new LinkedHashSet<String>();
    private static final Set<String> tags = new LinkedHashSet<String>();
    private static final List<XGLocalMessage> localMessages = new ArrayList<XGLocalMessage>();
    private static Activity startedActivity;

    /** Needs the access id and key set, and a non-empty account; answers the device token. */
    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        Object accessId = XGPushConfig.get("accessId");
        Object accessKey = XGPushConfig.get("accessKey");
        if (!(accessId instanceof Long) || (Long) accessId <= 0 || accessKey == null || accessKey.toString().length() == 0) {
            callback.onFail(account, ERROR_ARGUMENT, "access id or key not set");
            return;
        }
        if (account == null || account.trim().length() == 0) {
            callback.onFail(account, ERROR_ARGUMENT, "account is empty");
            return;
        }
        String answer;
        synchronized (XGPushManager.class) {
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
            accounts.add(account);
            answer = token;
        }
        callback.onSuccess(answer, 0);
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        boolean removed;
        synchronized (XGPushManager.class) {
            removed = accounts.remove(account);
        }
        if (removed) {
            callback.onSuccess(account, 0);
        } else {
            callback.onFail(account, ERROR_ARGUMENT, "account not bound");
        }
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        boolean registered;
        synchronized (XGPushManager.class) {
            registered = token != null;
            token = null;
            accounts.clear();
        }
        if (registered) {
            callback.onSuccess(null, 0);
        } else {
            callback.onFail(null, ERROR_NOT_REGISTERED, "not registered");
        }
    }

    public static synchronized void setTag(Context context, String tag) {
        tags.add(tag);
    }

    public static synchronized void deleteTag(Context context, String tag) {
        tags.remove(tag);
    }

    public static synchronized List<String> getTags() {
        return new ArrayList<String>(tags);
    }

    public static synchronized long addLocalNotification(Context context, XGLocalMessage message) {
        localMessages.add(message);
        return localMessages.size();
    }

    public static synchronized void clearLocalNotifications(Context context) {
        localMessages.clear();
    }

    public static synchronized List<XGLocalMessage> getLocalNotifications() {
        return new ArrayList<XGLocalMessage>(localMessages);
    }

    public static synchronized void onActivityStarted(Activity activity) {
        startedActivity = activity;
    }

    public static synchronized void onActivityStoped(Activity activity) {
        if (startedActivity == activity) {
            startedActivity = null;
        }
    }

    /** The activity between its start and stop reports, else null. */
    public static synchronized Activity getStartedActivity() {
        return startedActivity;
    }

    /**
     * Delivers a pushed text message to the app's receivers, as the push service does; nothing
     * reaches a device that is not registered. Returns whether it was sent.
     */
    public static boolean pushTextMessage(Context context, String title, String content, String customContent) {
        synchronized (XGPushManager.class) {
            if (token == null) {
                return false;
            }
        }
        Intent intent = new Intent(ACTION_PUSH_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra("title", title).putExtra("content", content).putExtra("custom_content", customContent);
        context.sendBroadcast(intent);
        return true;
    }
}
