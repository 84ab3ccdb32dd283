package com.zenvovo.platform.android.game.proxy.data;

/**
 * Stand-in for the Zenvovo platform's role-data kinds (the platform cannot be had here): create
 * role, level up, enter game (the server's role info).
 */
public enum ZenvovoDataTypes {
    DATA_CREATE_ROLE,
    DATA_ROLE_LEVELUP,
    DATA_SERVER_ROLE_INFO
}
