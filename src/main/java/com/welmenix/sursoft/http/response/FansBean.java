/*
 * Follower entry whose ifFollow flag starts as Boolean.FALSE and is the only field with a setter;
 * userPid, avator, nickname and no are read-only.
 */
package com.welmenix.sursoft.http.response;

public class FansBean {

    private Boolean ifFollow = false;
    private String userPid;
    private String avator;
    private String nickname;
    private String no;

    public String getNo() {
        return no;
    }

    public Boolean getIfFollow() {
        return ifFollow;
    }

    public void setIfFollow(Boolean ifFollow) {
        this.ifFollow = ifFollow;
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
