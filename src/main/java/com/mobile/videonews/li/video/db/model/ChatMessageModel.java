package com.mobile.videonews.li.video.db.model;

/**
 * One live-room chat message as the room shows it: its text, the raw extra JSON it came with,
 * and whether it was sent by the signed-in user (1) or by someone else (0).
 */
public class ChatMessageModel {

    private int messageType;
    private String extra;
    private String content;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
