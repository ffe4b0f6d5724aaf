/*
 * Holds what a page asks to share: title, description, logo and page address. It is read-only.
 */
package com.welmenix.sursoft.model;

/**
 * What a page asks to share.
 */
public class SubShareBean {

    private String title;
    private String description;
    private String logo;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }
}
