package com.u8.sdk.utils;

/**
 * Stand-in for the U8 framework's array helper (the framework cannot be had here).
 */
public class Arrays {

    /** True only when value is one of the elements. */
    public static boolean contain(String[] arr, String value) {
        if (arr == null) {
            return false;
        }
        for (String item : arr) {
            if (item != null && item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
