package com.u8.sdk;

/**
 * Stand-in for the U8 framework's user plugin base (the framework cannot be had here). A channel's
 * user plugin extends it; U8Platform creates it by class name and calls these for the game.
 */
public abstract class U8UserAdapter {

    public abstract boolean isSupportMethod(String methodName);

    public abstract void login();

    public abstract void switchLogin();

    public abstract void submitExtraData(UserExtraData extraData);

    public abstract void exit();

    public abstract void logout();
}
