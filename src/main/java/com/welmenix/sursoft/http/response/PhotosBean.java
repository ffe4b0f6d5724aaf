/*
 * Describes one organisation album by id, name, picture address and creation time. It is
 * Serializable, and all its fields are Strings.
 */
package com.welmenix.sursoft.http.response;

import java.io.Serializable;

/**
 * An album of an organisation.
 */
public class PhotosBean implements Serializable {

    private String id;
    private String name;
    private String url;
    private String crtTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getCrtTime() {
        return crtTime;
    }
}
