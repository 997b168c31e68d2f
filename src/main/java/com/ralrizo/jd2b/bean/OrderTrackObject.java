/*
 * Holds one tracking log entry as three text values set through plain setters. Nothing is parsed
 * or validated, so msgTime keeps whatever format it was given, and any field may be null.
 */
package com.ralrizo.jd2b.bean;

/**
 * One entry of an order's tracking log.
 */
public class OrderTrackObject {
    private String msgTime;//时间
    private String content;//内容
    private String operator;//操作人

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
