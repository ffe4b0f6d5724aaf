/*
 * Saves a photo record for an organization: organization id, name and image url are set through
 * chained setters. getApi appends the current school id to the save path.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

public class OrganizationPhotoSave implements IRequestApi {

    private String organizationId;
    private String name;
    /**
     * Stored as passed; no format check is done on the url.
     */
    private String url;

    @Override
    public String getApi() {
        // Formatted on each call; a school id of "4" gives
        // "api/organizationPhoto/xyh/organizationPhotoSave/4".
        return String.format("api/organizationPhoto/xyh/organizationPhotoSave/%s", DataCenter.getSchoolId());
    }

    public OrganizationPhotoSave setName(String name) {
        this.name = name;
        return this;
    }

    public OrganizationPhotoSave setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
        return this;
    }

    public OrganizationPhotoSave setUrl(String url) {
        this.url = url;
        return this;
    }
}
