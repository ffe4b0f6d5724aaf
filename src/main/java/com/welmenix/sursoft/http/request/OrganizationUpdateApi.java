/*
 * Updates an organization's profile: id, badge, department id, picture url and introduction. Each
 * is set by a setter returning this, so callers chain only the ones they change, and the rest stay
 * null.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

public class OrganizationUpdateApi implements IRequestApi {

    /**
     * Set last among the chained setters, though setter order does not matter since each only
     * assigns its own field.
     */
    private String id;
    private String badge;
    private String deptId;
    private String pictureUrl;
    private String introduction;


    @Override
    public String getApi() {
        // Reads DataCenter.getSchoolId() on every call, so a school id of "2" gives
        // "api/organization/xyh/organizationUpdate/2"; a null id formats as "null".
        return String.format("api/organization/xyh/organizationUpdate/%s", DataCenter.getSchoolId());
    }

    public OrganizationUpdateApi setBadge(String badge) {
        this.badge = badge;
        return this;
    }

    public OrganizationUpdateApi setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public OrganizationUpdateApi setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
        return this;
    }

    public OrganizationUpdateApi setIntroduction(String introduction) {
        this.introduction = introduction;
        return this;
    }

    public OrganizationUpdateApi setId(String id) {
        this.id = id;
        return this;
    }

}
