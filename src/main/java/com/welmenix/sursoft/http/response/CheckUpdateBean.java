package com.welmenix.sursoft.http.response;

/**
 * The version the server offers: code, name and the APK's download address.
 */
public class CheckUpdateBean {

    private int versionCode;
    private String versionName;
    private String downloadUrl;

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
