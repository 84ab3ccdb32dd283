/*
 * Declares the push plugin calls; ZenvovoSDKPush sends startPush and callFunction to an
 * implementer.
 */
package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Stand-in for the Zenvovo platform's push plugin interface.
 */
public interface InterfacePush {

    void closePush(Activity activity, String channel, Object... args);

    void setTags(ArrayList<String> tags, String channel);

    void delTags(ArrayList<String> tags, String channel);

    void setAlias(String alias, String channel);

    void delAlias(String alias, String channel);

    String getPluginVersion();

    String getSDKVersion();

    void setDebugMode(boolean isDebug);

    void startPush(Activity activity, String channel, Object... args);

    Object callFunction(Activity activity, String channel, String methodName, Object... args);

    String getPushChannel();
}
