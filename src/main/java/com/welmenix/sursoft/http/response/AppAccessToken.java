package com.welmenix.sursoft.http.response;

/**
 * The token every request carries as the appAccessToken parameter.
 */
public class AppAccessToken {

    private String appAccessToken;

    public String getAppAccessToken() {
        return appAccessToken;
    }
}
