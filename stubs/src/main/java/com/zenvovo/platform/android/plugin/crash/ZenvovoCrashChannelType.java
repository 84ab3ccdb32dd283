package com.zenvovo.platform.android.plugin.crash;

/**
 * Stand-in for the Zenvovo platform's crash channel names.
 */
public enum ZenvovoCrashChannelType {
    bugly
}
