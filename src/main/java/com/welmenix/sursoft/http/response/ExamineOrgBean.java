/*
 * Serializable, read-only record of an organization under review with name, badge, type, picture,
 * introduction and an int state that defaults to 0 when absent.
 */
package com.welmenix.sursoft.http.response;

import java.io.Serializable;

public class ExamineOrgBean implements Serializable {

    private String introduction;
    private String id;
    private String name;
    private String badge;
    private String typeName;
    private String pictureUrl;
    /**
     * The only numeric field, so unlike the String fields it can never be null.
     */
    private int state;

    public String getIntroduction() {
        return introduction;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBadge() {
        return badge;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getState() {
        return state;
    }
}
