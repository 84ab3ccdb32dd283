package com.zenvono.pay.entity;

/**
 * One notice of uc/announcement. closeApp 1: the dialog cannot be cancelled and its buttons end
 * the process.
 */
public class Announcement {
    public int id;
    public String content;
    public int alwaysShow;
    public int closeApp;
}
