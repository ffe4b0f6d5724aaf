/*
 * Holds a verification record made of a userPid, a real name and an integer state; only state has
 * a setter.
 */
package com.welmenix.sursoft.http.response;

public class PersonVerifyBean {
    //userPid信息
    private String userPid;
    //真实姓名
    private String realname;
    //认证状态
    private int state;

    public String getUserPid() {
        return userPid;
    }

    public String getRealname() {
        return realname;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
