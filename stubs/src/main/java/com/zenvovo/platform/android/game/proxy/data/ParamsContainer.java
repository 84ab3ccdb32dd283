package com.zenvovo.platform.android.game.proxy.data;

import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Stand-in for the Zenvovo platform's parameter map (the platform cannot be had here). A map with
 * text keys, so that new JSONObject(container) works; an enum key is stored under its name. Its
 * text is its JSON, which plugins read back with new JSONObject(args[0].toString()).
 */
public class ParamsContainer extends HashMap<String, Object> {

    public Object put(ZenvovoAnalyticsEventKey key, Object value) {
        return put(key.name(), value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /** The value as text (numbers too), or null when the key is absent or JSON null. */
    public String getString(String key) {
        Object value = get(key);
        return value == null || value == JSONObject.NULL ? null : String.valueOf(value);
    }

    @Override
    public String toString() {
        return new JSONObject(this).toString();
    }
}
