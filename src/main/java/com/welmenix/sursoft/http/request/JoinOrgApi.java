/*
 * Submits a request to join an organization. Name, phone, remake and the organization's dept pid
 * are set through chained setters, and getApi appends the current school id to the save path.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

public class JoinOrgApi implements IRequestApi {

    private String name;
    private String organizeDeptPid;
    private String phone;
    /**
     * Set through setRemake. The name is used exactly as written.
     */
    private String remake;

    @Override
    public String getApi() {
        // DataCenter.getSchoolId() is read on every call rather than stored, so a school change
        // before sending alters the path.
        return String.format("api/organizationTop/xyh/save/%s", DataCenter.getSchoolId());
    }

    public JoinOrgApi setName(String name) {
        this.name = name;
        return this;
    }

    public JoinOrgApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public JoinOrgApi setRemake(String remake) {
        this.remake = remake;
        return this;
    }


    public JoinOrgApi setOrganizeDeptPid(String organizeDeptPid) {
        this.organizeDeptPid = organizeDeptPid;
        return this;
    }
}
