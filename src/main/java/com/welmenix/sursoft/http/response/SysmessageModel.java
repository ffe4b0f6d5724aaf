/*
 * Describes one system message: text, sender name, avatar and time, plus an int admin flag. All
 * fields are read-only.
 */
package com.welmenix.sursoft.http.response;

/**
 * A system message; admin 1 marks a system notice.
 */
public class SysmessageModel {

    private String msg;
    private String sendName;
    private String avator;
    private String crtTime;
    /**
     * Per the class comment, 1 marks a system notice; no other value is checked here.
     */
    private int admin;

    public String getMsg() {
        return msg;
    }

    public String getSendName() {
        return sendName;
    }

    public String getAvator() {
        return avator;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public int getAdmin() {
        return admin;
    }
}
