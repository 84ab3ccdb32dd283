package com.u8.sdk.verify;

/**
 * Stand-in for the U8 framework's verified login identity (the framework cannot be had here).
 */
public class UToken {

    private final String userID;
    private final String token;

    public UToken(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
