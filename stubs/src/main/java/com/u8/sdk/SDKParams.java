package com.u8.sdk;

import java.util.Properties;

/**
 * Stand-in for the U8 framework's SDK params (the framework cannot be had here): the key/value
 * config that U8SDK loads from the project's assets at init.
 */
public class SDKParams {

    private final Properties values;

    public SDKParams(Properties values) {
        this.values = values;
    }

    /** The value of key, or null when the config lacks it. */
    public String getString(String key) {
        return values.getProperty(key);
    }
}
