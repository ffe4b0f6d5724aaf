/*
 * Holds the result of a login or profile look-up: a wrapper around the access token string, and a
 * User with identity and profile fields. Both nested classes have getters only, so a changed
 * profile means a fresh LoginBean.
 */
package com.welmenix.sursoft.http.response;

/**
 * The session a login or profile look-up returns: the user token and the user.
 */
public class LoginBean {

    private AccessToken accessToken;
    private User user;

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public User getUser() {
        return user;
    }

    /**
     * Wraps the token string in its own object, so the token reads as
     * getAccessToken().getAccessToken().
     */
    public static class AccessToken {

        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }

    public static class User {

        private String userPid;
        private String imUid;
        /**
         * Boxed Long, so it can be null when the number is absent; unboxing it to a long would
         * then throw NullPointerException.
         */
        private Long no;
        private String userName;
        private String nickname;
        private String phone;
        private String avator;
        /**
         * An int here, whereas ChatUserBean carries gender as a String.
         */
        private int gender;
        private String birthdate;
        /**
         * Pid of the inviting user; may be absent, since nothing here requires it.
         */
        private String inviterUserPid;

        public String getUserPid() {
            return userPid;
        }

        public String getImUid() {
            return imUid;
        }

        public Long getNo() {
            return no;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvator() {
            return avator;
        }

        public int getGender() {
            return gender;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public String getInviterUserPid() {
            return inviterUserPid;
        }
    }
}
