/*
 * Collects the badge, introduction, name, picture url and integer type of a new organization, and
 * getApi builds a path ending with the current school id.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

public final class CreateOrgApi implements IRequestApi {

    private String badge;
    private String introduction;
    private String name;
    private String pictureUrl;
    /**
     * Defaults to 0 when setType is skipped.
     */
    private int type;

    @Override
    public String getApi() {
        // Formatted on every call, so the school id in force when the request is sent is the one
        // used.
        return String.format("api/organization/xyh/organizationSave/%s", DataCenter.getSchoolId());
    }

    public CreateOrgApi setBadge(String badge) {
        this.badge = badge;
        return this;
    }

    public CreateOrgApi setIntroduction(String introduction) {
        this.introduction = introduction;
        return this;
    }

    public CreateOrgApi setName(String name) {
        this.name = name;
        return this;
    }

    public CreateOrgApi setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
        return this;
    }

    public CreateOrgApi setType(int type) {
        this.type = type;
        return this;
    }
}
