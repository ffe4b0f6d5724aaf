package com.welmenix.sursoft.http.response;

/**
 * Where an uploaded file is served.
 */
public class UpdateImageBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
