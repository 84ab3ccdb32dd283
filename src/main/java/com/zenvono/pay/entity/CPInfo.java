package com.zenvono.pay.entity;

/**
 * The game's (CP's) settings: the app key that signs orders and the app id sent as vid/game_id.
 */
public class CPInfo {
    private final String appKey;
    private String appId;

    public CPInfo(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
