/*
 * Plain holder for one gift. state starts at "0", so a gift whose state is never set counts as not
 * received. The expiry and creation times can be set but have no getters here.
 */
package com.zenvono.pay.entity;

/**
 * One gift of api/gift/giftlist. state "1" = already received.
 */
public class GiftInfo {
    private int id;
    private String title;
    private String content;
    private String giftCode;
    private String expiredTime;
    private String createTime;
    /**
     * A default rather than null, so reading the state before any set still gives a string.
     */
    private String state = "0";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Leaves out content and both times, so a logged gift shows only id, title, code and state.
     */
    @Override
    public String toString() {
        return "GiftInfo{id=" + id + ", title=" + title + ", giftCode=" + giftCode + ", state=" + state + "}";
    }
}
