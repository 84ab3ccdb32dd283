/*
 * Plain holder for one message. id, title, content and readStatus can be read back, while the
 * question, type and time fields are only set. readStatus starts at "0", so a message counts as
 * unread until set.
 */
package com.zenvono.pay.entity;

/**
 * One message of api/message/messagelist. readStatus "1" = read.
 */
public class MessageInfo {
    private String id;
    private String title;
    private String content;
    private String questionTitle;
    private String question;
    private String msgType;
    private String createTime;
    private String readStatus = "0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReadStatus() {
        return readStatus;
    }

    /**
     * The value is stored as given; OpenMessageClickListener sets "1" locally when a message is
     * opened, before any server reply.
     */
    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
