/*
 * Holds the paying role's fields as plain text, each with its own getter and setter and no checks.
 */
package com.zenvovo.platform.android.game.proxy.pay;

/**
 * Stand-in for the Zenvovo platform's role info (the platform cannot be had here): the paying
 * role, all as text (the level numeric).
 */
public class ZenvovoRoleInfo {

    private String gameGoldBalance;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vipLevel;

    public String getGameGoldBalance() {
        return gameGoldBalance;
    }

    public void setGameGoldBalance(String gameGoldBalance) {
        this.gameGoldBalance = gameGoldBalance;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
