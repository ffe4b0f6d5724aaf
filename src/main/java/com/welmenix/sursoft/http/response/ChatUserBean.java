/*
 * Describes one user and whether the current user follows him. Every field is a String except the
 * follow flag. This differs from LoginBean.User, where the number is a Long and gender is an int.
 */
package com.welmenix.sursoft.http.response;

/**
 * A user as the profile look-ups return him, with whether the current user follows him.
 */
public class ChatUserBean {

    private String userPid;
    private String imUid;
    /**
     * Kept as a String here, while LoginBean.User holds the same number as a Long.
     */
    private String no;
    private String userName;
    private String nickname;
    private String avator;
    private String gender;
    /**
     * Read through isIfFollow(). There is no setter, so a follow or unfollow has no effect on this
     * object.
     */
    private boolean ifFollow;

    public String getUserPid() {
        return userPid;
    }

    public String getImUid() {
        return imUid;
    }

    public String getNo() {
        return no;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvator() {
        return avator;
    }

    public String getGender() {
        return gender;
    }

    public boolean isIfFollow() {
        return ifFollow;
    }
}
