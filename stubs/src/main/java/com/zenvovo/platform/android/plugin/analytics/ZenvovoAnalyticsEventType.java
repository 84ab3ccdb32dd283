package com.zenvovo.platform.android.plugin.analytics;

/**
 * Stand-in for the Zenvovo platform's analytics event names; each event's text is its name.
 */
public enum ZenvovoAnalyticsEventType {
    create_role, level_achieved, purchase_success
}
