package com.zenvovo.platform.android.plugin.analytics;

/**
 * Stand-in for the Zenvovo platform's analytics payload keys; each key's text is its name.
 */
public enum ZenvovoAnalyticsEventKey {
    create_role, level, level_score, level_achieved, login, tutorial_completed, purchase_success,
    purchase_revenue, purchase_content_type, purchase_content_id, purchase_currency, purchase_order_id
}
