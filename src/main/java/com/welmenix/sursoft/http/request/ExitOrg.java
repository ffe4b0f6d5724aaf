/*
 * Leaves an organization named by organizeDeptPid; the path ends with the school id read when
 * getApi runs.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

public class ExitOrg implements IRequestApi {

    private String organizeDeptPid;

    @Override
    public String getApi() {
        // Example: a school id of "9" gives api/organizationTop/xyh/exit/9.
        return String.format("api/organizationTop/xyh/exit/%s", DataCenter.getSchoolId());
    }

    public ExitOrg setOrganizeDeptPid(String organizeDeptPid) {
        this.organizeDeptPid = organizeDeptPid;
        return this;
    }
}
