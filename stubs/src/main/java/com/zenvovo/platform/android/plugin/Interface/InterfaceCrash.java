/*
 * Declares the calls a crash plugin offers; callFunction also takes a crash channel type.
 */
package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

import com.zenvovo.platform.android.plugin.crash.ZenvovoCrashChannelType;

/**
 * Stand-in for the Zenvovo platform's crash plugin interface.
 */
public interface InterfaceCrash {

    void reportException(String errType, String errMsg);

    void leaveBreadcrumb(String message);

    void setUserIdentifier(String id);

    String getPluginVersion();

    String getSDKVersion();

    String getCrashChannel();

    boolean isFunctionSupported(String funcName);

    Object callFunction(Activity activity, ZenvovoCrashChannelType type, String methodName, Object... args);
}
