/*
 * Requests the member ids of one organisation, named by organizeDeptPid from the chained setter,
 * on a path ending with the school id from DataCenter.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

/**
 * func :查询组织成员id
 */
public class GetOrgMemberApi implements IRequestApi {

    /**
     * 组织id
     */
    private String organizeDeptPid;

    public GetOrgMemberApi setOrganizeDeptPid(String organizeDeptPid) {
        this.organizeDeptPid = organizeDeptPid;
        return this;
    }



    @Override
    public String getApi() {
        return String.format("api/organizationTop/xyh/numberList/%s", DataCenter.getSchoolId());
    }
}
