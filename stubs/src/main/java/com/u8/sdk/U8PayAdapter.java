package com.u8.sdk;

/**
 * Stand-in for the U8 framework's pay plugin base (the framework cannot be had here). A channel's
 * pay plugin extends it; U8Platform creates it by class name and hands it the game's pay requests.
 */
public abstract class U8PayAdapter {

    public abstract void pay(PayParams data);
}
