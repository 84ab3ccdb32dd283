package com.u8.sdk.platform;

/**
 * Stand-in for the U8 framework's exit listener (the framework cannot be had here): told when the
 * game should run its own exit, for a channel that has no exit of its own.
 */
public interface U8ExitListener {

    void onGameExit();
}
