package com.zenvovo.platform.android.game.proxy.init;

/**
 * Stand-in for the Zenvovo platform's platform-param keys (the platform cannot be had here). Each
 * names a child of the platform element in assets/funcellconfig.xml.
 */
public enum PlatformParamsType {
    PlatformType
}
