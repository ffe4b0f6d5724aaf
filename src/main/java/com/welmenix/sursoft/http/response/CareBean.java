/*
 * Follow-list entry whose care flag starts as Boolean.TRUE and is the only field with a setter, so
 * callers can flip it while the other fields stay read-only.
 */
package com.welmenix.sursoft.http.response;

public class CareBean {

    private String userPid;
    private String avator;
    private String nickname;
    private String no;
    private Boolean care = true;

    public String getNo() {
        return no;
    }

    public Boolean getCare() {
        return care;
    }

    public void setCare(Boolean care) {
        this.care = care;
    }

    public String getUserPid() {
        return userPid;
    }

    public String getAvator() {
        return avator;
    }

    public String getNickname() {
        return nickname;
    }
}
