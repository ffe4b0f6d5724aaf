package com.welmenix.sursoft.http.response;

/**
 * The version code the server offers.
 */
public class CheckUpdateBean {

    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }
}
