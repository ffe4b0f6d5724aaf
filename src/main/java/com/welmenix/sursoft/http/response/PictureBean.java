/*
 * Holds a read-only pair of pid and url strings for one picture.
 */
package com.welmenix.sursoft.http.response;

public class PictureBean {
    private String pid;
    private String url;

    public String getUrl() {
        return url;
    }

    public String getPid() {
        return pid;
    }
}
